package com.ixretec.ixretec.ui.notifications;

/**
 * Entry point the activity base casts its component to when injecting.
 */
public interface NotificationActivityComponent {
    void injectNotificationActivity(NotificationActivity notificationActivity);
}
