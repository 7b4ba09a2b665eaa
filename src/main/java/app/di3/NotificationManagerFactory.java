/*
 * Returns the NotificationManager that ServiceModule.INSTANCE.provideNotificationManager obtains
 * from the application, passed through Preconditions.checkProvidesNonNull before returning.
 */
package app.di3;

import android.app.Application;
import android.app.NotificationManager;

import app.di2.Preconditions;

public final class NotificationManagerFactory {
    public static NotificationManager provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideNotificationManager(application));
    }
}
