package com.ixretec.ixretec.ui.login;

/**
 * Gives the fully qualified class name of the login view model.
 */
public final class LoginViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.login.LoginViewModel";
  }
}
