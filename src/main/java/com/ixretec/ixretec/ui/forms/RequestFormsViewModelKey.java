/*
 * Returns the RequestFormsViewModel class name, taken from RequestFormsViewModelName through
 * checkNotNullFromProvides, statically or as a Factory.
 */
package com.ixretec.ixretec.ui.forms;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class RequestFormsViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(RequestFormsViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
