/*
 * Binds the dialog for reviewing a signup request: user and company details, a radio group for
 * rights, a role list, a progress bar, and accept and deny buttons, all inside a NestedScrollView
 * root. inflate builds the dialog layout and passes its root to bind, which looks up twenty-four
 * children by id in declaration order and stops at the first one missing. On success every field
 * is set once through the private constructor, so callers never see a partly bound dialog.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("ALL")
public final class SignupRequestDialogBinding implements ViewBinding {
  /**
   * The root, a scroll container, is not repeated as a public field, so callers reach it only
   * through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This view is checked first, so a layout that lacks it fails before any other lookup runs.
   */
  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final TextView assignRightsExplain;

  @NonNull
  public final TextView assignRolesExplain;

  @NonNull
  public final TextView companyAdress;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final RelativeLayout companyWrapper;

  @NonNull
  public final MaterialButton denyButton;

  @NonNull
  public final TextView dialogHeader;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Bound like any other child; bind only checks that it exists and does not set its visibility.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView roleList;

  /**
   * The radio group and its three buttons are each found separately from the root, and bind does
   * not check that the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup selectRight;

  @NonNull
  public final RadioButton selectRightAdmin;

  @NonNull
  public final RadioButton selectRightSpectator;

  @NonNull
  public final RadioButton selectRightUser;

  /**
   * A ConstraintLayout Group is a helper that controls the visibility of the views it references,
   * and it is found by id like a normal child.
   */
  @NonNull
  public final Group selectRoleGroup;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userFunction;

  @NonNull
  public final ImageView userLogo;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  @NonNull
  public final RelativeLayout userWrapper;

  /**
   * Private, so instances come only from bind; the argument order must match the order used in the
   * return statement below.
   */
  private SignupRequestDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton acceptButton, @NonNull TextView assignRightsExplain,
      @NonNull TextView assignRolesExplain, @NonNull TextView companyAdress,
      @NonNull ImageView companyLogo, @NonNull TextView companyName,
      @NonNull RelativeLayout companyWrapper, @NonNull MaterialButton denyButton,
      @NonNull TextView dialogHeader, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView roleList, @NonNull RadioGroup selectRight,
      @NonNull RadioButton selectRightAdmin, @NonNull RadioButton selectRightSpectator,
      @NonNull RadioButton selectRightUser, @NonNull Group selectRoleGroup,
      @NonNull TextView userEmail, @NonNull TextView userFunction, @NonNull ImageView userLogo,
      @NonNull TextView userName, @NonNull TextView userPhone,
      @NonNull RelativeLayout userWrapper) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.assignRightsExplain = assignRightsExplain;
    this.assignRolesExplain = assignRolesExplain;
    this.companyAdress = companyAdress;
    this.companyLogo = companyLogo;
    this.companyName = companyName;
    this.companyWrapper = companyWrapper;
    this.denyButton = denyButton;
    this.dialogHeader = dialogHeader;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.progressBar = progressBar;
    this.roleList = roleList;
    this.selectRight = selectRight;
    this.selectRightAdmin = selectRightAdmin;
    this.selectRightSpectator = selectRightSpectator;
    this.selectRightUser = selectRightUser;
    this.selectRoleGroup = selectRoleGroup;
    this.userEmail = userEmail;
    this.userFunction = userFunction;
    this.userLogo = userLogo;
    this.userName = userName;
    this.userPhone = userPhone;
    this.userWrapper = userWrapper;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Narrows the ViewBinding return type so callers get the NestedScrollView without a cast.
    return rootView;
  }

  @NonNull
  public static SignupRequestDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the scroll root that bind needs;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_signup_view_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupRequestDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Each step sets id before searching, so when a break fires, id still holds the id that
      // failed, and only that one is reported even if later views are missing too.
      id = R.id.accept_button;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.assign_rights_explain;
      // findChildViewById searches the root's children and their descendants, so if two views
      // share an id, whichever the search reaches first is the one bound.
      TextView assignRightsExplain = ViewBindings.findChildViewById(rootView, id);
      if (assignRightsExplain == null) {
        break missingId;
      }

      id = R.id.assign_roles_explain;
      TextView assignRolesExplain = ViewBindings.findChildViewById(rootView, id);
      if (assignRolesExplain == null) {
        break missingId;
      }

      id = R.id.company_adress;
      TextView companyAdress = ViewBindings.findChildViewById(rootView, id);
      if (companyAdress == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_wrapper;
      RelativeLayout companyWrapper = ViewBindings.findChildViewById(rootView, id);
      if (companyWrapper == null) {
        break missingId;
      }

      id = R.id.deny_button;
      MaterialButton denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      // Both linear layouts are required containers, so removing or renaming either in the layout
      // file makes bind throw.
      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The role list is found here, but bind gives it no adapter or layout manager, so that setup
      // is left to the caller.
      id = R.id.role_list;
      RecyclerView roleList = ViewBindings.findChildViewById(rootView, id);
      if (roleList == null) {
        break missingId;
      }

      // Once the group is found, the buttons follow in admin, spectator, user order; if only
      // spectator and user are absent, the message names select_right_spectator.
      id = R.id.select_right;
      RadioGroup selectRight = ViewBindings.findChildViewById(rootView, id);
      if (selectRight == null) {
        break missingId;
      }

      id = R.id.select_right_admin;
      RadioButton selectRightAdmin = ViewBindings.findChildViewById(rootView, id);
      if (selectRightAdmin == null) {
        break missingId;
      }

      id = R.id.select_right_spectator;
      RadioButton selectRightSpectator = ViewBindings.findChildViewById(rootView, id);
      if (selectRightSpectator == null) {
        break missingId;
      }

      id = R.id.select_right_user;
      RadioButton selectRightUser = ViewBindings.findChildViewById(rootView, id);
      if (selectRightUser == null) {
        break missingId;
      }

      id = R.id.select_role_group;
      Group selectRoleGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectRoleGroup == null) {
        break missingId;
      }

      // The user fields from email through the wrapper are searched after the role group, so a
      // missing user view is reported only when every earlier view exists.
      id = R.id.user_email;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_function;
      TextView userFunction = ViewBindings.findChildViewById(rootView, id);
      if (userFunction == null) {
        break missingId;
      }

      id = R.id.user_logo;
      ImageView userLogo = ViewBindings.findChildViewById(rootView, id);
      if (userLogo == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_phone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      // This is the last of the twenty-four checks, so reaching the constructor means every lookup
      // returned a view.
      id = R.id.user_wrapper;
      RelativeLayout userWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userWrapper == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a ViewGroup root of another type throws
      // ClassCastException only once every child has been found.
      return new SignupRequestDialogBinding((NestedScrollView) rootView, acceptButton,
          assignRightsExplain, assignRolesExplain, companyAdress, companyLogo, companyName,
          companyWrapper, denyButton, dialogHeader, linearLayout1, linearLayout2, progressBar,
          roleList, selectRight, selectRightAdmin, selectRightSpectator, selectRightUser,
          selectRoleGroup, userEmail, userFunction, userLogo, userName, userPhone, userWrapper);
    }
    // getResourceName turns the failing numeric id into its resource name, so the message names
    // the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
