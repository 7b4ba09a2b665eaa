package repository

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ixretec.ixretec.api.model.ChatMessageDTO
import storage.Storage

/**
 * The alarm chat messages that came in by push notification, kept in the app's storage per chat
 * channel in the order they came in, for the alarm chat to show.
 */
class ChatRepository(private val context: Context) {

    @Synchronized
    fun processChatMessage(msg: ChatMessageDTO) {
        val key = KEY_PREFIX + msg.channelId
        val messages: List<ChatMessageDTO> = Storage.get(context, key, TYPE) ?: emptyList()
        Storage.putObject(context, key, messages + msg)
    }

    private companion object {
        const val KEY_PREFIX = "chat_messages_"
        val TYPE = object : TypeToken<List<ChatMessageDTO>>() {}.type
    }
}
