package com.ixretec.ixretec.ui.notifications;

import app.di2.Preconditions;

public final class NotificationViewModelKey {
    /**
     * Supplies the ViewModel name as a key; the name passes through the provides null check before
     * being returned.
     */
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(NotificationViewModelName.getViewModelName());
    }
}
