package app.di3;

import android.app.Application;
import android.location.Geocoder;

import of.a_2;

import app.di2.b_2;

public final class GeocoderFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for a Geocoder from the Application.
     */
    public static Geocoder provide(Application application) {
        return b_2.d(ServiceModule.INSTANCE.provideGeocoder(application));
    }
}
