package app.di3

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Used as an instance (FirebaseAnalyticsFactory takes one), unlike ServiceModule.
 */
class AnalyticsProvider {

    fun getAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
}
