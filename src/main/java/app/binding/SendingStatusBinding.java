/*
 * Gives typed access to the views of an own chat message: its text, its time, a progress bar for
 * sending and an error icon. inflate() builds the layout's view tree and hands its root to bind().
 * bind() looks the four views up by id in that order. It either returns a binding holding them or
 * throws a NullPointerException naming the first one missing. The binding only keeps references,
 * and showing progress or error state is left to whoever holds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for chat_sending_status, an own message in an alarm chat with how its sending went.
 */
public final class SendingStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorSending;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final TextView time;

  private SendingStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorSending,
      @NonNull TextView message, @NonNull ProgressBar progressSending, @NonNull TextView time) {
    this.rootView = rootView;
    this.errorSending = errorSending;
    this.message = message;
    this.progressSending = progressSending;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Giving parent to the inflater while not attaching lets the root's layout_ attributes become
   * LayoutParams suited to that parent.
   */
  @NonNull
  public static SendingStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind() gets the layout's own root; it is added to parent afterwards
    // when asked, which needs a parent.
    View root = inflater.inflate(R.layout.chat_sending_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For each id, the first child subtree of rootView that contains a match wins, and rootView
   * itself is never matched. A root that is not a LinearLayout ends in ClassCastException only
   * after all four lookups succeed.
   */
  @NonNull
  public static SendingStatusBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    missingId: {
      id = R.id.error_sending;
      ImageView errorSending = ViewBindings.findChildViewById(rootView, id);
      if (errorSending == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress_sending;
      ProgressBar progressSending = ViewBindings.findChildViewById(rootView, id);
      if (progressSending == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new SendingStatusBinding((LinearLayout) rootView, errorSending, message,
          progressSending, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
