/*
 * Returns the fully qualified class name of the MessageViewModel in the messages package.
 */
package com.ixretec.ixretec.ui.messages;

public final class MessageViewModelClassName {
  public static String getClassName() {
    return "com.ixretec.ixretec.ui.messages.MessageViewModel";
  }
}
