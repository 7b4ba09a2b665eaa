package com.ixretec.ixretec.ui.login.sign_up;

/**
 * Gives the fully qualified class name of the sign-up view model.
 */
public final class SignUpViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.login.sign_up.SignUpViewModel";
  }
}
