/*
 * Binds the quick-reply dialog layout. inflate builds the view tree, and bind finds the four
 * required children by id and stores them in a holder with final handles. The one-argument inflate
 * makes a tree with no parent; the three-argument form can also attach it. A missing child stops
 * bind at the first absent id, in the order cancel, input, progress, submit, and it throws naming
 * that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of dialog_quick_reply: the reply text, a progress bar and the cancel and submit
 * buttons.
 */
@SuppressWarnings("ALL")
public final class DialogQuickReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputLayout inputQuickReply;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button submitButton;

  private DialogQuickReplyBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull TextInputLayout inputQuickReply, @NonNull ProgressBar progressBar,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.inputQuickReply = inputQuickReply;
    this.progressBar = progressBar;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): nothing is attached, so addView is never reached.
   */
  @NonNull
  public static DialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the inflater can read layout parameters for the root, while false
    // keeps the root unattached.
    View root = inflater.inflate(R.layout.dialog_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickReplyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Each break jumps past the return to the throw, with id left at the view that was not found.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.input_quick_reply;
      TextInputLayout inputQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (inputQuickReply == null) {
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

      // The root is cast, not looked up, because findChildViewById searches only below it. It must
      // therefore be a LinearLayout, or this throws ClassCastException.
      return new DialogQuickReplyBinding((LinearLayout) rootView, cancelButton, inputQuickReply,
          progressBar, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
