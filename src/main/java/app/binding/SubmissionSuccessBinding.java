/*
 * Wires the success sheet's close button, description text and done button to typed fields.
 * inflate() creates the view tree from dialog_submission_success and passes its root to bind().
 * bind() resolves the three views by id and throws on the first that is absent. The fields are
 * final, so a binding keeps referring to the views it was built with.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of dialog_submission_success, the sheet shown once a request has been submitted.
 */
@SuppressWarnings("ALL")
public final class SubmissionSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button doneButton;

  private SubmissionSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TextView description, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws NullPointerException. A
   * non-null parent with false only supplies layout parameters for the root, and the caller adds
   * the view itself.
   */
  @NonNull
  public static SubmissionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_submission_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmissionSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      return new SubmissionSuccessBinding((LinearLayout) rootView, closeButton, description,
          doneButton);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, it holds
    // R.id.done_button when close_button and description were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
