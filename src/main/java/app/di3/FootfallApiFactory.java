/*
 * Hands the given Retrofit to FootfallApiProvider.INSTANCE, not ServiceModule, and returns the
 * FootfallApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.FootfallApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class FootfallApiFactory {
    public static FootfallApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(FootfallApiProvider.INSTANCE.provideFootfallApi(retrofit));
    }
}
