/*
 * Binds the dialog content for a workflow transition. The one-argument inflate leaves the root
 * detached and without parent layout params; the three-argument form can use a parent. Both forms
 * end in bind, which finds the five children in field order and throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of booking_dialog_confirm_status, the content of the workflow-transition
 * dialogs: a heading, an optional note, a progress bar and the cancel and submit buttons.
 */
@SuppressWarnings("ALL")
public final class ConfirmStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * Bound as the TextInputLayout wrapper, not its text field; the typed note is reached through
   * noteInput.getEditText().
   */
  @NonNull
  public final TextInputLayout noteInput;

  /**
   * The binding sets no visibility on this bar or on the buttons, so their starting state comes
   * from the layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView titleText;

  private ConfirmStatusBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull TextInputLayout noteInput, @NonNull ProgressBar progressBar,
      @NonNull Button submitButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.noteInput = noteInput;
    this.progressBar = progressBar;
    this.submitButton = submitButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes produce no layout params, so whoever shows
    // the root decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees this layout's root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.booking_dialog_confirm_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.note_input;
      TextInputLayout noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // succeeded.
      return new ConfirmStatusBinding((LinearLayout) rootView, cancelButton, noteInput, progressBar,
          submitButton, titleText);
    }
    // Example: with cancel_button present but note_input missing, the message ends in
    // id/note_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
