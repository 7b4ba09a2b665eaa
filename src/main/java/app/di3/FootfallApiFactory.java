package app.di3;

import com.ixretec.ixretec.api.services.FootfallApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class FootfallApiFactory implements a_2 {
    /**
     * Goes through FootfallApiProvider, not ServiceModule, though it still takes the Retrofit.
     */
    public static FootfallApi provide(Retrofit retrofit) {
        return b_2.d(FootfallApiProvider.INSTANCE.provideFootfallApi(retrofit));
    }
}
