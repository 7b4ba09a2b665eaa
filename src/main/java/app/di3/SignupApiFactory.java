/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideSignupApi and returns the SignupApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.SignupApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class SignupApiFactory {
    public static SignupApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideSignupApi(retrofit));
    }
}
