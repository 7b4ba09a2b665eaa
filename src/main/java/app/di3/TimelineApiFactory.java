package app.di3;

import com.ixretec.ixretec.api.services.TimelineApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class TimelineApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for TimelineApi using the given Retrofit.
     */
    public static TimelineApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideTimelineApi(retrofit));
    }
}
