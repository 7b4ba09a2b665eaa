package app.di3;

import android.app.Application;

import auth.AuthManager;

import of.a_2;

import app.di2.b_2;

public final class CacheFactory implements a_2 {
    /**
     * Returns an AuthManager via provideAuthManager, whatever the class name suggests.
     */
    public static AuthManager provide(Application application) {
        return b_2.d(ServiceModule.INSTANCE.provideAuthManager(application));
    }
}
