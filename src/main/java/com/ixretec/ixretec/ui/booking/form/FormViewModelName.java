/*
 * Returns the qualified class name of the form view model.
 */
package com.ixretec.ixretec.ui.booking.form;

public final class FormViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.booking.form.FormViewModel";
  }
}
