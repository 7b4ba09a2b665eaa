/*
 * Binds NotificationActivity's toolbar field to the R.id.toolbar view and clears it again on
 * unbind.
 */
package com.ixretec.ixretec.ui.notifications;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.chainelsbv.ixretec.heusden.R;

import butterknife.internal.Utils;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    public NotificationActivity_ViewBinding(NotificationActivity notificationActivity, View view) {
        this.target = notificationActivity;
        // A required lookup: a missing view, or one that is not a Toolbar, fails here instead of
        // leaving the field null.
        notificationActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        NotificationActivity notificationActivity = this.target;
        // target doubles as the bound flag, so a second unbind finds it null and throws.
        if (notificationActivity != null) {
            this.target = null;
            notificationActivity.mToolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
