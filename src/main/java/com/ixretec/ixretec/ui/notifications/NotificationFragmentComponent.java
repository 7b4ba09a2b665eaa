/*
 * Declares the injection entry point that BaseNotificationFragment calls for a
 * NotificationFragment.
 */
package com.ixretec.ixretec.ui.notifications;

public interface NotificationFragmentComponent {
    void inject(NotificationFragment notificationFragment);
}
