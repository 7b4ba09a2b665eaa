/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideTimelineApi and returns the
 * TimelineApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.TimelineApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class TimelineApiFactory {
    public static TimelineApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideTimelineApi(retrofit));
    }
}
