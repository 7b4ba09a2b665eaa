/*
 * Binds the issue filter form's views to typed, non-null fields. inflate() builds fragment_filter,
 * and bind() looks up its fourteen required children in a fixed order, then wraps them with the
 * NestedScrollView root. These include two ProfileCompletionView inputs from the issuefilter
 * package. A missing child stops the lookup and raises an exception naming that child's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import issuefilter.ProfileCompletionView;

/**
 * Holds the views of fragment_filter, the form of the issue filter dialog.
 */
@SuppressWarnings("ALL")
public final class FragmentFilterBinding implements ViewBinding {
  /**
   * The root of the layout, returned by getRoot().
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Spinner activitySpinner;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final ProfileCompletionView assignedToInput;

  @NonNull
  public final CheckBox assigneeAccountCheckBox;

  @NonNull
  public final TextInputLayout categoryLayout;

  /**
   * A separate field from categoryLayout, found by its own id.
   */
  @NonNull
  public final TextInputEditText categoryView;

  @NonNull
  public final CheckBox closedCheckBox;

  @NonNull
  public final Spinner createdAtSpinner;

  @NonNull
  public final CheckBox inProgressCheckBox;

  /**
   * Only the layout is held for the issue number, so its text field is reached through this
   * TextInputLayout, for example with getEditText(). The category, by contrast, also has its edit
   * text in a field of its own.
   */
  @NonNull
  public final TextInputLayout issueNumberLayout;

  @NonNull
  public final CheckBox openCheckBox;

  @NonNull
  public final CheckBox reportedByAccountCheckBox;

  @NonNull
  public final ProfileCompletionView reportedByInput;

  @NonNull
  public final CheckBox resolvedCheckBox;

  /**
   * Private; only bind() creates instances, once all fourteen views are found.
   */
  private FragmentFilterBinding(@NonNull NestedScrollView rootView,
      @NonNull Spinner activitySpinner, @NonNull Button applyButton,
      @NonNull ProfileCompletionView assignedToInput, @NonNull CheckBox assigneeAccountCheckBox,
      @NonNull TextInputLayout categoryLayout, @NonNull TextInputEditText categoryView,
      @NonNull CheckBox closedCheckBox, @NonNull Spinner createdAtSpinner,
      @NonNull CheckBox inProgressCheckBox, @NonNull TextInputLayout issueNumberLayout,
      @NonNull CheckBox openCheckBox, @NonNull CheckBox reportedByAccountCheckBox,
      @NonNull ProfileCompletionView reportedByInput, @NonNull CheckBox resolvedCheckBox) {
    this.rootView = rootView;
    this.activitySpinner = activitySpinner;
    this.applyButton = applyButton;
    this.assignedToInput = assignedToInput;
    this.assigneeAccountCheckBox = assigneeAccountCheckBox;
    this.categoryLayout = categoryLayout;
    this.categoryView = categoryView;
    this.closedCheckBox = closedCheckBox;
    this.createdAtSpinner = createdAtSpinner;
    this.inProgressCheckBox = inProgressCheckBox;
    this.issueNumberLayout = issueNumberLayout;
    this.openCheckBox = openCheckBox;
    this.reportedByAccountCheckBox = reportedByAccountCheckBox;
    this.reportedByInput = reportedByInput;
    this.resolvedCheckBox = resolvedCheckBox;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null, but when attachToParent is true it must not be, since addView is called on
   * it.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's own NestedScrollView rather than
    // parent, which is the type bind() casts it to.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() throws if the inflated layout lacks a required child.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is set before each lookup, so at a break it names the view that came back null.
    missingId: {
      id = R.id.activity_spinner;
      Spinner activitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (activitySpinner == null) {
        break missingId;
      }

      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.assigned_to_input;
      // The found view is cast to the declared type, here ProfileCompletionView, at assignment. A
      // view of another class under this id fails with ClassCastException.
      ProfileCompletionView assignedToInput = ViewBindings.findChildViewById(rootView, id);
      if (assignedToInput == null) {
        break missingId;
      }

      id = R.id.assignee_account_check_box;
      CheckBox assigneeAccountCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (assigneeAccountCheckBox == null) {
        break missingId;
      }

      id = R.id.category_layout;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_view;
      TextInputEditText categoryView = ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.closed_check_box;
      CheckBox closedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (closedCheckBox == null) {
        break missingId;
      }

      id = R.id.created_at_spinner;
      Spinner createdAtSpinner = ViewBindings.findChildViewById(rootView, id);
      if (createdAtSpinner == null) {
        break missingId;
      }

      id = R.id.in_progress_check_box;
      CheckBox inProgressCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (inProgressCheckBox == null) {
        break missingId;
      }

      id = R.id.issue_number_layout;
      TextInputLayout issueNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberLayout == null) {
        break missingId;
      }

      id = R.id.open_check_box;
      CheckBox openCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (openCheckBox == null) {
        break missingId;
      }

      id = R.id.reported_by_account_check_box;
      CheckBox reportedByAccountCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (reportedByAccountCheckBox == null) {
        break missingId;
      }

      id = R.id.reported_by_input;
      ProfileCompletionView reportedByInput = ViewBindings.findChildViewById(rootView, id);
      if (reportedByInput == null) {
        break missingId;
      }

      id = R.id.resolved_check_box;
      CheckBox resolvedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (resolvedCheckBox == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast of rootView throws
      // ClassCastException if the root is not a NestedScrollView.
      return new FragmentFilterBinding((NestedScrollView) rootView, activitySpinner, applyButton,
          assignedToInput, assigneeAccountCheckBox, categoryLayout, categoryView, closedCheckBox,
          createdAtSpinner, inProgressCheckBox, issueNumberLayout, openCheckBox,
          reportedByAccountCheckBox, reportedByInput, resolvedCheckBox);
    }
    // Example: with open_check_box missing, the ten lookups before it succeed and id is
    // R.id.open_check_box here. The message names it in the package:id/open_check_box form, and
    // the three later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
