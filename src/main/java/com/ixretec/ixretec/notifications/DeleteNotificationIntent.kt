package com.ixretec.ixretec.notifications

import android.app.Service
import android.content.Intent
import android.os.IBinder
import repository.NotificationRepository

/**
 * Started when the user dismisses a notification: forgets the general notifications kept for the
 * summary, so the next one starts a new list, and stops.
 */
class DeleteNotificationIntent : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationRepository(applicationContext).clearPendingNotifications()
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
