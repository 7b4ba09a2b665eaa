/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideServicesApi and returns the
 * ServicesApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.ServicesApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class ServicesApiFactory {
    public static ServicesApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideServicesApi(retrofit));
    }
}
