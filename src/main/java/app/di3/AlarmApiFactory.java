/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideAlarmApi and returns the AlarmApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.AlarmApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class AlarmApiFactory {
    public static AlarmApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideAlarmApi(retrofit));
    }
}
