/*
 * Returns AlarmChatViewModel's fully qualified class name as a string.
 */
package com.ixretec.ixretec.ui.alarm;

public final class AlarmChatViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.alarm.AlarmChatViewModel";
  }
}
