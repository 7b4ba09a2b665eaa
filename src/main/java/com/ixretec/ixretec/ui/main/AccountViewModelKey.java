/*
 * Supplies the account view model's class name as a key, from static getKey() or from
 * Factory.get().
 */
package com.ixretec.ixretec.ui.main;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class AccountViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(AccountViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
