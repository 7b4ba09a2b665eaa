/*
 * Supplies the ResetPassword ViewModel's name as a non-null String, both statically and through
 * the Factory interface.
 */
package com.ixretec.ixretec.ui.intent;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class ResetPasswordViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ResetPasswordViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
