/*
 * Binds one row of the issue list: a ConstraintLayout root with a logo image and six text fields.
 * inflate creates the row and hands it to bind. bind checks seven ids in the order written and
 * throws at the first one absent, naming it. Otherwise it returns a holder whose seven handles are
 * final.
 */
package databinding;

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
 * Holds the views of item_issue, one row of the issue list.
 */
@SuppressWarnings("ALL")
public final class ItemIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView textViewAccount;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewIssueNumber;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTimeLocation;

  @NonNull
  public final TextView title;

  private ItemIssueBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageViewLogo,
      @NonNull TextView textViewAccount, @NonNull TextView textViewDate,
      @NonNull TextView textViewIssueNumber, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTimeLocation, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewLogo = imageViewLogo;
    this.textViewAccount = textViewAccount;
    this.textViewDate = textViewDate;
    this.textViewIssueNumber = textViewIssueNumber;
    this.textViewStatus = textViewStatus;
    this.textViewTimeLocation = textViewTimeLocation;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToParent false lets the inflater take the row's layout parameters
   * from parent while leaving attachment to the caller; passing true needs a non-null parent.
   */
  @NonNull
  public static ItemIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each call inflates a new row, so every binding returned refers to its own views.
    return bind(root);
  }

  @NonNull
  public static ItemIssueBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Each break skips the return and lands on the throw, with id still naming the view that was
    // not found.
    missingId: {
      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.text_view_account;
      TextView textViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccount == null) {
        break missingId;
      }

      id = R.id.text_view_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.text_view_issue_number;
      TextView textViewIssueNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewIssueNumber == null) {
        break missingId;
      }

      id = R.id.text_view_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.text_view_time_location;
      TextView textViewTimeLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeLocation == null) {
        break missingId;
      }

      // title is the last lookup, so a row missing only its title still runs all six earlier
      // searches before failing.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not searched, because findChildViewById looks only below it; a top that
      // is not a ConstraintLayout throws ClassCastException.
      return new ItemIssueBinding((ConstraintLayout) rootView, imageViewLogo, textViewAccount,
          textViewDate, textViewIssueNumber, textViewStatus, textViewTimeLocation, title);
    }
    // getResourceName gives the package-qualified name, ending in id/title when the title view is
    // the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
