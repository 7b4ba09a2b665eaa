package app.di3;

import com.ixretec.ixretec.api.services.ServicesApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class ServicesApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for ServicesApi using the given Retrofit.
     */
    public static ServicesApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideServicesApi(retrofit));
    }
}
