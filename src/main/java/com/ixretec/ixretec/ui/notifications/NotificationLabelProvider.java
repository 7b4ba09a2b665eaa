package com.ixretec.ixretec.ui.notifications;

import app.di2.Preconditions;

public final class NotificationLabelProvider {
    /**
     * Static source of the label; the loaded value passes through the provides null check before
     * being returned.
     */
    public static String getLabel() {
        return Preconditions.checkNotNullFromProvides(NotificationLabelSource.load());
    }
}
