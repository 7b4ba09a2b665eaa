package app.di3;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import of.a_2;

import app.di2.b_2;

public final class FirebaseAnalyticsFactory implements a_2 {
    /**
     * Uses the passed provider instance, unlike the ServiceModule.INSTANCE factories in this
     * package.
     */
    public static FirebaseAnalytics provide(AnalyticsProvider instance, Context context) {
        return b_2.d(instance.getAnalytics(context));
    }
}
