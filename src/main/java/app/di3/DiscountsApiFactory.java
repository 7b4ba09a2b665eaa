package app.di3;

import com.ixretec.ixretec.api.services.DiscountsApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class DiscountsApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for DiscountsApi using the given Retrofit.
     */
    public static DiscountsApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideDiscountsApi(retrofit));
    }
}
