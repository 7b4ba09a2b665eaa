/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideEventsApi and returns the EventsApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.EventsApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class EventsApiFactory {
    public static EventsApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideEventsApi(retrofit));
    }
}
