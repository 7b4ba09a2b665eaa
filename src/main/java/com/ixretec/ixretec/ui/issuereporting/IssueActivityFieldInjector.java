/*
 * Writes injected dependencies into IssueActivity fields, with one static setter per field.
 */
package com.ixretec.ixretec.ui.issuereporting;

import com.ixretec.ixretec.notifications.NotificationSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class IssueActivityFieldInjector {

  public static void setAnalytics(IssueActivity instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void setNotificationSettings(IssueActivity instance, NotificationSettings notificationSettings) {
    // The NotificationSettings value is stored in the field named notificationHandler.
    instance.notificationHandler = notificationSettings;
  }
}
