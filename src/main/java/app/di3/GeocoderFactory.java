/*
 * Returns the Geocoder that ServiceModule.INSTANCE.provideGeocoder builds from the application,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.app.Application;
import android.location.Geocoder;

import app.di2.Preconditions;

public final class GeocoderFactory {
    public static Geocoder provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideGeocoder(application));
    }
}
