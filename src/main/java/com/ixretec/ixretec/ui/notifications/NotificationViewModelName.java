/*
 * Returns the fully qualified class name of NotificationViewModel, which NotificationViewModelKey
 * null-checks.
 */
package com.ixretec.ixretec.ui.notifications;

public final class NotificationViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.notifications.NotificationViewModel";
  }
}
