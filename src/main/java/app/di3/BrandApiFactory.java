package app.di3;

import com.ixretec.ixretec.api.services.BrandApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class BrandApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for BrandApi using the given Retrofit.
     */
    public static BrandApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideBrandApi(retrofit));
    }
}
