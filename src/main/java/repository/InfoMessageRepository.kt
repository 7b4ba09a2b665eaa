package repository

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ixretec.ixretec.api.model.Notification
import storage.Storage

/**
 * The info messages (the payloads of general push notifications) received, kept in the app's
 * storage, the latest first, for the notification list.
 */
class InfoMessageRepository(private val context: Context) {

    @Synchronized
    fun saveInfoMessage(notification: Notification) {
        Storage.putObject(context, KEY, listOf(notification) + getInfoMessages())
    }

    @Synchronized
    fun getInfoMessages(): List<Notification> = Storage.get(context, KEY, TYPE) ?: emptyList()

    private companion object {
        const val KEY = "info_messages"
        val TYPE = object : TypeToken<List<Notification>>() {}.type
    }
}
