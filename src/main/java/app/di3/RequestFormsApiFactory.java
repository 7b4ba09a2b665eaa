/*
 * Hands the given Retrofit to RequestFormsApiProvider.INSTANCE, not ServiceModule, and returns the
 * resulting RequestFormsApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.RequestFormsApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class RequestFormsApiFactory {
    public static RequestFormsApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(RequestFormsApiProvider.INSTANCE.provideRequestFormsApi(retrofit));
    }
}
