/*
 * Returns the fully qualified class name of MessageWriteViewModel as a string.
 */
package com.ixretec.ixretec.ui.message_write;

public final class MessageWriteViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.message_write.MessageWriteViewModel";
  }
}
