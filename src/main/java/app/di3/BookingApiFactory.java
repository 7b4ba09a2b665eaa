package app.di3;

import com.ixretec.ixretec.api.services.BookingApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class BookingApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for BookingApi using the given Retrofit.
     */
    public static BookingApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideBookingApi(retrofit));
    }
}
