/*
 * Returns the class name of MessageWriteViewModel, null-checked by Preconditions, from getKey and
 * from Factory.get, which only delegates.
 */
package com.ixretec.ixretec.ui.message_write;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class MessageWriteViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(MessageWriteViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
