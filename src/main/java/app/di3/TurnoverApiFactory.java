package app.di3;

import com.ixretec.ixretec.api.services.TurnoverApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class TurnoverApiFactory implements a_2 {
    /**
     * Goes through TurnoverApiProvider, not ServiceModule, though it still takes the Retrofit.
     */
    public static TurnoverApi provide(Retrofit retrofit) {
        return b_2.d(TurnoverApiProvider.INSTANCE.provideTurnoverApi(retrofit));
    }
}
