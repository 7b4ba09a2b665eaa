/*
 * Returns the fully qualified class name of AccountViewModel as a string.
 */
package com.ixretec.ixretec.ui.main;

public final class AccountViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.main.AccountViewModel";
  }
}
