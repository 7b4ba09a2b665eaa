/*
 * Supplies the login view model's class name as a key, from static getKey() or from Factory.get().
 */
package com.ixretec.ixretec.ui.login;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class LoginViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(LoginViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
