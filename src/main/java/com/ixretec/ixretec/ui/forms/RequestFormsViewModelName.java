/*
 * Returns the RequestFormsViewModel class name as a constant string.
 */
package com.ixretec.ixretec.ui.forms;

public final class RequestFormsViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.forms.RequestFormsViewModel";
  }
}
