/*
 * inflate creates a row and passes its root to bind. bind looks up four children in the order of
 * the fields and throws on the first missing one, so a built binding always has all four.
 * active_line, channel_name and counter_badge also appear in ChannelSystemItemBinding, and the
 * first three in ChannelFormItemBinding, so the rows differ only in image or icon and in having a
 * badge.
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
 * Holds the views of channel_item, a channel row with its image, name, unread count and the line
 * that marks the selected channel.
 */
@SuppressWarnings("ALL")
public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View activeLine;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView channelName;

  /**
   * A TextView, so the unread count is set as text; this binding does not show or hide it.
   */
  @NonNull
  public final TextView counterBadge;

  private ChannelItemBinding(@NonNull ConstraintLayout rootView, @NonNull View activeLine,
      @NonNull ImageView channelImage, @NonNull TextView channelName,
      @NonNull TextView counterBadge) {
    this.rootView = rootView;
    this.activeLine = activeLine;
    this.channelImage = channelImage;
    this.channelName = channelName;
    this.counterBadge = counterBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the row's own root; attaching afterwards requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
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

      // Checked last: a layout missing both channel_name and counter_badge is reported as missing
      // channel_name.
      id = R.id.counter_badge;
      TextView counterBadge = ViewBindings.findChildViewById(rootView, id);
      if (counterBadge == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups succeeded.
      return new ChannelItemBinding((ConstraintLayout) rootView, activeLine, channelImage,
          channelName, counterBadge);
    }
    // Example: with counter_badge absent, id still holds it when the block is left, and the
    // message ends in id/counter_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
