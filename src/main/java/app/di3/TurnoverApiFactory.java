/*
 * Hands the given Retrofit to TurnoverApiProvider.INSTANCE.createTurnoverApi, not ServiceModule,
 * and returns the TurnoverApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.TurnoverApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class TurnoverApiFactory {
    public static TurnoverApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(TurnoverApiProvider.INSTANCE.createTurnoverApi(retrofit));
    }
}
