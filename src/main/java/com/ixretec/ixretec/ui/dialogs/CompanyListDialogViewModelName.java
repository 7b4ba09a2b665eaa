/*
 * Returns the qualified class name of the company list dialog view model.
 */
package com.ixretec.ixretec.ui.dialogs;

public final class CompanyListDialogViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.dialogs.CompanyListDialogViewModel";
  }
}
