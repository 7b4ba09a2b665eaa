/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideDiscountsApi and returns the resulting
 * DiscountsApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.DiscountsApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class DiscountsApiFactory {
    public static DiscountsApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideDiscountsApi(retrofit));
    }
}
