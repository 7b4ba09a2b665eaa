package com.ixretec.ixretec.ui.messages;

import app.di2.b_2;

/**
 * The key comes from a fixed class-name literal; changing that literal changes it.
 */
public final class NestedReplyViewModelKeyProvider implements of.a_2 {
  // Key under which the view model is registered.
  public static String getViewModelKey() {
    return b_2.d(NestedReplyViewModelClassName.getClassName());
  }
}
