package com.ixretec.ixretec.ui.notifications;

import com.ixretec.ixretec.notifications.NotificationSettings;

/**
 * Direct field assignment. notificationSettings is package-private, so this lives in the activity's package.
 */
public final class NotificationActivityMembersInjector {
    public static void injectNotificationSettings(NotificationActivity instance, NotificationSettings notificationSettings) {
        instance.notificationSettings = notificationSettings;
    }
}
