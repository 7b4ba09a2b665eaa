package com.ixretec.ixretec.ui.messages;

import app.di2.b_2;

/**
 * Key input is MessageViewModelClassName's string, so both must stay in step.
 */
public final class MessageViewModelKeyProvider implements of.a_2 {
  // Key under which the view model is registered.
  public static String getViewModelKey() {
    return b_2.d(MessageViewModelClassName.getClassName());
  }
}
