/*
 * Wraps a layout whose root is itself the channel list. Because there are no child lookups, bind()
 * cannot fail for a missing view, and rootView and channelList hold the same RecyclerView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds fragment_channel_list, the row of channels above the journal.
 */
@SuppressWarnings("ALL")
public final class FragmentChannelListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView channelList;

  private FragmentChannelListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView channelList) {
    this.rootView = rootView;
    this.channelList = channelList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelListBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the view passed in is not a RecyclerView.
    RecyclerView channelList = (RecyclerView) rootView;

    return new FragmentChannelListBinding((RecyclerView) rootView, channelList);
  }
}
