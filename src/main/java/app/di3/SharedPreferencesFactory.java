package app.di3;

import android.app.Application;
import android.content.SharedPreferences;

import of.a_2;

import app.di2.b_2;

public final class SharedPreferencesFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for SharedPreferences from the Application.
     */
    public static SharedPreferences provide(Application application) {
        return b_2.d(ServiceModule.INSTANCE.provideSharedPreferences(application));
    }
}
