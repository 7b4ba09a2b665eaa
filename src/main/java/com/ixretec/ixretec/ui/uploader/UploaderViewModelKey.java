/*
 * Supplies the fully qualified class name of UploaderViewModel, taken from UploaderViewModelName,
 * both statically and as a Factory<String>.
 */
package com.ixretec.ixretec.ui.uploader;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class UploaderViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(UploaderViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
