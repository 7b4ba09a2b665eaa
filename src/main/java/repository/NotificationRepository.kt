package repository

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ixretec.ixretec.notifications.NotificationEntry
import storage.Storage

/**
 * The push notifications received and not yet dealt with, kept in the app's storage in the order
 * they came in.
 */
class NotificationRepository(private val context: Context) {

    @Synchronized
    fun insert(entry: NotificationEntry) {
        Storage.putObject(context, KEY, entries() + entry)
    }

    /**
     * The alarm chat notifications.
     */
    @Synchronized
    fun getChatNotifications(): List<NotificationEntry> = entries().filter { it.isChat }

    /**
     * The general notifications.
     */
    @Synchronized
    fun getPendingNotifications(): List<NotificationEntry> = entries().filter { !it.isChat }

    /**
     * Forgets the alarm chat notifications.
     */
    @Synchronized
    fun clearChatNotifications() {
        Storage.putObject(context, KEY, entries().filter { !it.isChat })
    }

    /**
     * Forgets the general notifications.
     */
    @Synchronized
    fun clearPendingNotifications() {
        Storage.putObject(context, KEY, entries().filter { it.isChat })
    }

    private fun entries(): List<NotificationEntry> =
        Storage.get(context, KEY, TYPE) ?: emptyList()

    private companion object {
        const val KEY = "notifications"
        val TYPE = object : TypeToken<List<NotificationEntry>>() {}.type
    }
}
