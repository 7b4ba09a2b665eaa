/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideBrandApi and returns the BrandApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.BrandApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class BrandApiFactory {
    public static BrandApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideBrandApi(retrofit));
    }
}
