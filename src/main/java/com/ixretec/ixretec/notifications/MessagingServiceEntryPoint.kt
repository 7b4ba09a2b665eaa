package com.ixretec.ixretec.notifications

import android.app.NotificationManager
import com.google.gson.Gson
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the messaging service takes from the application component, which it reaches through
 * EntryPointAccessors since a service has no injected base here.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface MessagingServiceEntryPoint {
    fun notificationBuilder(): NotificationBuilder

    fun notificationManager(): NotificationManager

    fun gson(): Gson
}
