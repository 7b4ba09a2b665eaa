package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of scheduled_message, the journal row of a channel's next scheduled message.
 */
@SuppressWarnings("ALL")
public final class ScheduledMessageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView scheduledAt;

  @NonNull
  public final TextView title;

  private ScheduledMessageBinding(@NonNull MaterialCardView rootView, @NonNull TextView count,
      @NonNull TextView scheduledAt, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.scheduledAt = scheduledAt;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduledMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scheduled_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduledMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.scheduled_at;
      TextView scheduledAt = ViewBindings.findChildViewById(rootView, id);
      if (scheduledAt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ScheduledMessageBinding((MaterialCardView) rootView, count, scheduledAt, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
