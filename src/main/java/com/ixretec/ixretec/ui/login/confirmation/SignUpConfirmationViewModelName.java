package com.ixretec.ixretec.ui.login.confirmation;

/**
 * Gives the fully qualified class name of the sign-up confirmation view model.
 */
public final class SignUpConfirmationViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.login.confirmation.SignUpConfirmationViewModel";
  }
}
