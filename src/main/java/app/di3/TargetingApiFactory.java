package app.di3;

import com.ixretec.ixretec.api.services.TargetingApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class TargetingApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for TargetingApi using the given Retrofit.
     */
    public static TargetingApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideTargetingApi(retrofit));
    }
}
