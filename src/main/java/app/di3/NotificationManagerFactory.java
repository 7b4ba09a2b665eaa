package app.di3;

import android.app.Application;
import android.app.NotificationManager;

import of.a_2;

import app.di2.b_2;

public final class NotificationManagerFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for NotificationManager from the Application.
     */
    public static NotificationManager provide(Application application) {
        return b_2.d(ServiceModule.INSTANCE.provideNotificationManager(application));
    }
}
