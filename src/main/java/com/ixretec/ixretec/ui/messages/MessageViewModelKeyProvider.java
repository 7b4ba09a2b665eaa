package com.ixretec.ixretec.ui.messages;

import app.di2.Preconditions;

/**
 * Key input is MessageViewModelClassName's string, so both must stay in step.
 */
public final class MessageViewModelKeyProvider {
  // Key under which the view model is registered.
  public static String getViewModelKey() {
    return Preconditions.checkProvidesNonNull(MessageViewModelClassName.getClassName());
  }
}
