package com.ixretec.ixretec.ui.login.sign_up;

import dagger.internal.Factory;
import app.di2.Preconditions;

/**
 * Supplies the sign-up view model's class name as a key, passed through
 * Preconditions.checkNotNullFromProvides; get() returns getKey().
 */
public final class SignUpViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SignUpViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
