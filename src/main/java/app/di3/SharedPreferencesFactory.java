/*
 * Returns the SharedPreferences that ServiceModule.INSTANCE.provideSharedPreferences obtains from
 * the application, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.app.Application;
import android.content.SharedPreferences;

import app.di2.Preconditions;

public final class SharedPreferencesFactory {
    public static SharedPreferences provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideSharedPreferences(application));
    }
}
