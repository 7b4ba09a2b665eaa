/*
 * Supplies an AuthManager that ServiceModule.provideAuthManager builds from the Application,
 * returned after Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.app.Application;

import auth.AuthManager;

import app.di2.Preconditions;

public final class AuthManagerFactory {
    /**
     * Returns the AuthManager of provideAuthManager.
     */
    public static AuthManager provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideAuthManager(application));
    }
}
