/*
 * Lets a listener react when a Notification or a SignupRequest is selected, with one method for
 * each.
 */
package com.ixretec.ixretec.ui.notifications;

import com.ixretec.ixretec.api.model.Notification;
import com.ixretec.ixretec.api.model.SignupRequest;

public interface NotificationCallbacks {
    void onNotificationSelected(Notification notification);

    void onSignupRequestSelected(SignupRequest signupRequest);
}
