package com.ixretec.ixretec.ui.notifications;

import com.ixretec.ixretec.notifications.NotificationSettings;

/**
 * Direct field assignment. presenter is package-private, so this lives in the activity's package.
 */
public final class NotificationActivityMembersInjector {
    public static void injectPresenter(NotificationActivity instance, NotificationSettings presenter) {
        instance.presenter = presenter;
    }
}
