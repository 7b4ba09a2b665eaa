/*
 * Binds a channel row of the picker inside a form. It uses the same active_line, channel_image and
 * channel_name ids as ChannelItemBinding but has no counter badge. bind checks the ids in that
 * order and throws on the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of channel_item_form, a channel row of the channel picker in a form.
 */
@SuppressWarnings("ALL")
public final class ChannelFormItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods such as setVisibility can be used on it without a
   * cast.
   */
  @NonNull
  public final View activeLine;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView channelName;

  private ChannelFormItemBinding(@NonNull ConstraintLayout rootView, @NonNull View activeLine,
      @NonNull ImageView channelImage, @NonNull TextView channelName) {
    this.rootView = rootView;
    this.activeLine = activeLine;
    this.channelImage = channelImage;
    this.channelName = channelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelFormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row comes back unattached unless attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.channel_item_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelFormItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.active_line;
      View activeLine = ViewBindings.findChildViewById(rootView, id);
      if (activeLine == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException, after all
      // three children were found.
      return new ChannelFormItemBinding((ConstraintLayout) rootView, activeLine, channelImage,
          channelName);
    }
    // getResourceName returns the full name, so a missing channel_name shows as
    // package:id/channel_name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
