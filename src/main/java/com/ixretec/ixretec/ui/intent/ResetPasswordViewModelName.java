/*
 * Returns the fully qualified class name of the intent package's IntentViewModel.
 */
package com.ixretec.ixretec.ui.intent;

public final class ResetPasswordViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.intent.IntentViewModel";
  }
}
