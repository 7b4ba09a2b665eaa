package app.di3;

import com.ixretec.ixretec.api.services.EventsApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class EventsApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for EventsApi using the given Retrofit.
     */
    public static EventsApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideEventsApi(retrofit));
    }
}
