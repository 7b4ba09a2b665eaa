/*
 * Wraps one inflated item whose root is a FrameLayout, exposing an inner LinearLayout and three
 * text views as typed fields. inflate() builds the layout unattached, adds it to parent only when
 * asked and calls bind(). bind() looks up the four ids in order and throws a NullPointerException
 * naming the first id not found. The root and the inner container are separate views, so styling
 * the container does not change what getRoot() returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of pinned_message_item, the card of a channel's pinned message. The container
 * has a background tint in the layout, which the adapter changes on a tap.
 */
@SuppressWarnings("ALL")
public final class PinnedMessageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView pinnedBy;

  @NonNull
  public final TextView title;

  private PinnedMessageItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView content, @NonNull TextView pinnedBy, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.pinnedBy = pinnedBy;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinnedMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params unless attachToParent is true; in that case a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.pinned_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinnedMessageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Example: if pinned_by is missing, container and content were found, id holds R.id.pinned_by
    // at the break, and title is never looked up.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.pinned_by;
      TextView pinnedBy = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBy == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PinnedMessageItemBinding((FrameLayout) rootView, container, content, pinnedBy,
          title);
    }
    // getResourceName throws Resources.NotFoundException rather than returning null for an unknown
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
