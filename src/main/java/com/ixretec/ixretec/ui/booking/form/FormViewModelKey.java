/*
 * Gives the form view model's class name as a string key, from getKey or Factory get.
 */
package com.ixretec.ixretec.ui.booking.form;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class FormViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(FormViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
