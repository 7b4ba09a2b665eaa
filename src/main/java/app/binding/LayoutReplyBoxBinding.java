/*
 * Wraps an already inflated reply box whose root is a ConstraintLayout and exposes the text field,
 * send button, its progress bar and a nested profile binding. bind() checks the four ids in order,
 * stops at the first one not found and throws a NullPointerException naming it. There is no
 * inflate method, so a caller must already hold the included view.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of layout_reply_box, the included box in which a reply is typed and sent.
 */
@SuppressWarnings("ALL")
public final class LayoutReplyBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextReply;

  /**
   * Nested binding built in bind() from the view with id image_view_profile, not that view itself.
   */
  @NonNull
  public final UserLogoBinding imageViewProfile;

  @NonNull
  public final ProgressBar progressBarSendReply;

  @NonNull
  public final ImageButton replySubmitBtn;

  private LayoutReplyBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextReply, @NonNull UserLogoBinding imageViewProfile,
      @NonNull ProgressBar progressBarSendReply, @NonNull ImageButton replySubmitBtn) {
    this.rootView = rootView;
    this.editTextReply = editTextReply;
    this.imageViewProfile = imageViewProfile;
    this.progressBarSendReply = progressBarSendReply;
    this.replySubmitBtn = replySubmitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplyBoxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Example: if progress_bar_send_reply is missing, the text field and the profile binding have
    // already been built, id holds R.id.progress_bar_send_reply at the break, and reply_submit_btn
    // is never looked up.
    missingId: {
      id = R.id.edit_text_reply;
      EditText editTextReply = ViewBindings.findChildViewById(rootView, id);
      if (editTextReply == null) {
        break missingId;
      }

      id = R.id.image_view_profile;
      View imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }
      UserLogoBinding binding_imageViewProfile = UserLogoBinding.bind(imageViewProfile);

      id = R.id.progress_bar_send_reply;
      ProgressBar progressBarSendReply = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSendReply == null) {
        break missingId;
      }

      id = R.id.reply_submit_btn;
      ImageButton replySubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (replySubmitBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast throws ClassCastException if the
      // given view is not a ConstraintLayout.
      return new LayoutReplyBoxBinding((ConstraintLayout) rootView, editTextReply,
          binding_imageViewProfile, progressBarSendReply, replySubmitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
