/*
 * Asks the passed-in AnalyticsProvider, rather than ServiceModule, for a FirebaseAnalytics for the
 * given context and returns it through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.di2.Preconditions;

public final class FirebaseAnalyticsFactory {
    public static FirebaseAnalytics provide(AnalyticsProvider instance, Context context) {
        return Preconditions.checkProvidesNonNull(instance.getAnalytics(context));
    }
}
