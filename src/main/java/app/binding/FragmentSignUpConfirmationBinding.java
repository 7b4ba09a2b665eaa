/*
 * Wraps an already inflated confirmation layout whose root is a FrameLayout and exposes its
 * buttons, status and description texts, inner LinearLayout and progress bar as typed fields.
 * bind() tries the seven child ids one after another, in alphabetical order of their names, and
 * keeps the current id in a local so the first one not found can be named in a
 * NullPointerException. Only a complete set reaches the private constructor, which stores the
 * views unchanged; nothing is looked up again later.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of fragment_sign_up_confirmation: the states of the e-mail confirmation and of
 * the sign-up request, the description, the resend and cancel buttons, and the progress bar. Only
 * bind() is offered; the fragment inflates the layout.
 */
@SuppressWarnings("ALL")
public final class FragmentSignUpConfirmationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelRequestButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView mailStatusText;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView requestStatusText;

  @NonNull
  public final MaterialButton resendMail;

  private FragmentSignUpConfirmationBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelRequestButton, @NonNull TextView descriptionText,
      @NonNull TextView mailStatusText, @NonNull LinearLayout parentLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView requestStatusText,
      @NonNull MaterialButton resendMail) {
    this.rootView = rootView;
    this.cancelRequestButton = cancelRequestButton;
    this.descriptionText = descriptionText;
    this.mailStatusText = mailStatusText;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.requestStatusText = requestStatusText;
    this.resendMail = resendMail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Example: with resend_mail absent, the six earlier lookups succeed, id is left at
    // R.id.resend_mail when the block is left, the exception names resend_mail, and the views
    // already found are dropped.
    missingId: {
      id = R.id.cancel_request_button;
      MaterialButton cancelRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRequestButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.mail_status_text;
      TextView mailStatusText = ViewBindings.findChildViewById(rootView, id);
      if (mailStatusText == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.request_status_text;
      TextView requestStatusText = ViewBindings.findChildViewById(rootView, id);
      if (requestStatusText == null) {
        break missingId;
      }

      id = R.id.resend_mail;
      MaterialButton resendMail = ViewBindings.findChildViewById(rootView, id);
      if (resendMail == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view, so no field of the result can be null.
      return new FragmentSignUpConfirmationBinding((FrameLayout) rootView, cancelRequestButton,
          descriptionText, mailStatusText, parentLayout, progressBar, requestStatusText,
          resendMail);
    }
    // Runs only after a break; getResourceName turns the id into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
