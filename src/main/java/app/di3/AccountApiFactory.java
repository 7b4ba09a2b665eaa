/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideAccountApi and returns the resulting
 * AccountApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.AccountApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class AccountApiFactory {
    public static AccountApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideAccountApi(retrofit));
    }
}
