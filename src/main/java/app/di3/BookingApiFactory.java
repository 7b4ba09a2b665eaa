/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideBookingApi and returns the BookingApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.BookingApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class BookingApiFactory {
    public static BookingApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideBookingApi(retrofit));
    }
}
