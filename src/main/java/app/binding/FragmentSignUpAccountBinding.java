/*
 * Binds the sign-up account form to typed, non-null fields. bind() takes a root inflated
 * elsewhere, looks up nine required children in a fixed order and wraps them with the ScrollView
 * root. The first missing child stops the lookup and raises an exception naming its resource, so a
 * partly filled binding is never returned.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_sign_up_account: name, phone and password, the visibility switches,
 * the photo picker's container, the create button and its progress bar. Only bind() is offered;
 * the fragment inflates the layout.
 */
@SuppressWarnings("ALL")
public final class FragmentSignUpAccountBinding implements ViewBinding {
  /**
   * The view given to bind(), returned by getRoot().
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final TextInputLayout inputFirstName;

  @NonNull
  public final TextInputLayout inputLastName;

  @NonNull
  public final TextInputLayout inputPassword;

  /**
   * The four inputs are TextInputLayouts, so their text fields are reached through them, for
   * example with getEditText().
   */
  @NonNull
  public final TextInputLayout inputPhone;

  /**
   * Only the FragmentContainerView is held; the fragment placed in it is not part of this binding.
   */
  @NonNull
  public final FragmentContainerView photoPicker;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchMaterial switchEmail;

  @NonNull
  public final SwitchMaterial switchPhone;

  /**
   * Private; instances come only from bind(), after every lookup has succeeded.
   */
  private FragmentSignUpAccountBinding(@NonNull ScrollView rootView,
      @NonNull Button createAccountButton,
      @NonNull TextInputLayout inputFirstName,
      @NonNull TextInputLayout inputLastName,
      @NonNull TextInputLayout inputPassword,
      @NonNull TextInputLayout inputPhone,
      @NonNull FragmentContainerView photoPicker,
      @NonNull ProgressBar progressBar,
      @NonNull SwitchMaterial switchEmail,
      @NonNull SwitchMaterial switchPhone) {
    this.rootView = rootView;
    this.createAccountButton = createAccountButton;
    this.inputFirstName = inputFirstName;
    this.inputLastName = inputLastName;
    this.inputPassword = inputPassword;
    this.inputPhone = inputPhone;
    this.photoPicker = photoPicker;
    this.progressBar = progressBar;
    this.switchEmail = switchEmail;
    this.switchPhone = switchPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is set before each lookup, so a null result breaks to the throw with id still naming that
    // view.
    missingId: {
      id = R.id.create_account_button;
      Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.input_first_name;
      TextInputLayout inputFirstName = ViewBindings.findChildViewById(rootView, id);
      if (inputFirstName == null) {
        break missingId;
      }

      id = R.id.input_last_name;
      TextInputLayout inputLastName = ViewBindings.findChildViewById(rootView, id);
      if (inputLastName == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputLayout inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_phone;
      TextInputLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.photo_picker;
      // The found view is cast to FragmentContainerView at assignment, so a view of another class
      // under this id throws ClassCastException.
      FragmentContainerView photoPicker = ViewBindings.findChildViewById(rootView, id);
      if (photoPicker == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switch_email;
      SwitchMaterial switchEmail = ViewBindings.findChildViewById(rootView, id);
      if (switchEmail == null) {
        break missingId;
      }

      id = R.id.switch_phone;
      SwitchMaterial switchPhone = ViewBindings.findChildViewById(rootView, id);
      if (switchPhone == null) {
        break missingId;
      }

      // Reached only when all nine views are found. The cast throws ClassCastException if the root
      // is not a ScrollView.
      return new FragmentSignUpAccountBinding((ScrollView) rootView, createAccountButton, inputFirstName, inputLastName, inputPassword, inputPhone, photoPicker, progressBar, switchEmail, switchPhone);
    }
    // Example: if switch_email is missing, the seven earlier lookups succeed and id is
    // R.id.switch_email here. The message names it in the package:id/switch_email form, and
    // switch_phone is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
