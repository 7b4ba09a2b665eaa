package com.ixretec.ixretec.ui.messages;

import app.di2.Preconditions;

/**
 * The key comes from a fixed class-name literal; changing that literal changes it.
 */
public final class ViewMessageViewModelKeyProvider {
  // Key under which the view model is registered.
  public static String getViewModelKey() {
    return Preconditions.checkProvidesNonNull(ViewMessageViewModelClassName.getClassName());
  }
}
