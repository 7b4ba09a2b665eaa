/*
 * Turns an inflated login layout into typed view references. bind checks the nine required
 * children one at a time in a fixed order. At the first absent one it leaves the labeled block and
 * throws with that view's resource name. When all nine are found it casts the root to FrameLayout
 * and hands every view to the private constructor. The fields are final, so a binding keeps the
 * views of one inflation, and getRoot gives back the same root that was passed to bind.
 */
package com.ixretec.ixretec.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_login and fragment_login_whitelabel, which have the same ids: the
 * background image, the progress bar and the login form with its fields, buttons and links. Only
 * bind() is offered; the fragment inflates the layout of its flavor.
 */
@SuppressWarnings("ALL")
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Only read back by getRoot. Because bind casts the root, a root that is not a FrameLayout fails
   * there with a ClassCastException, not with the missing-view message.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView demoExplain;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView signUpTxt;

  /**
   * Private, so bind is the only way in, and every field is set to a view that was found and is
   * not null.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull Button btnLogin, @NonNull TextView demoExplain, @NonNull TextInputLayout email,
      @NonNull TextView forgotPassword, @NonNull ScrollView loginForm,
      @NonNull TextInputLayout password, @NonNull ProgressBar progressBar,
      @NonNull TextView signUpTxt) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.btnLogin = btnLogin;
    this.demoExplain = demoExplain;
    this.email = email;
    this.forgotPassword = forgotPassword;
    this.loginForm = loginForm;
    this.password = password;
    this.progressBar = progressBar;
    this.signUpTxt = signUpTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it holds the id of the view that was
      // not found. With several views absent, the first one in this order is reported, e.g.
      // background_image before btn_login.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.demo_explain;
      TextView demoExplain = ViewBindings.findChildViewById(rootView, id);
      if (demoExplain == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sign_up_txt;
      TextView signUpTxt = ViewBindings.findChildViewById(rootView, id);
      if (signUpTxt == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new FragmentLoginBinding((FrameLayout) rootView, backgroundImage, btnLogin,
          demoExplain, email, forgotPassword, loginForm, password, progressBar, signUpTxt);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing btn_login is
    // reported by its id name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
