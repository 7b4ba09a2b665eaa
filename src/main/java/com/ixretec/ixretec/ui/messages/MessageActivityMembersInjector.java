/*
 * Static setters that store a FirebaseAnalytics and a NotificationSettings in the
 * firebaseAnalytics and notificationHandler fields of a MessageActivity, without checking either
 * value.
 */
package com.ixretec.ixretec.ui.messages;

import com.ixretec.ixretec.notifications.NotificationSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class MessageActivityMembersInjector {
  public static void injectAnalytics(MessageActivity instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void injectNotificationHelper(MessageActivity instance,
      NotificationSettings notificationHelper) {
    instance.notificationHandler=notificationHelper;
  }
}
