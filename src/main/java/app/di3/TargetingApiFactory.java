/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideTargetingApi and returns the resulting
 * TargetingApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.TargetingApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class TargetingApiFactory {
    public static TargetingApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideTargetingApi(retrofit));
    }
}
