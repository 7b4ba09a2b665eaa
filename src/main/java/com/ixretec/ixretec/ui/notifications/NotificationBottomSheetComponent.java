/*
 * Declares the injection entry point that BaseBottomSheetDialog calls for a
 * NotificationBottomSheet.
 */
package com.ixretec.ixretec.ui.notifications;

public interface NotificationBottomSheetComponent {
    void inject(NotificationBottomSheet notificationBottomSheet);
}
