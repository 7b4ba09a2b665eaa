package com.ixretec.ixretec.notifications

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixretec.ixretec.api.model.ChatMessageDTO
import com.ixretec.ixretec.api.model.Notification
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Receives the app's push messages. An alarm chat push carries its chat message as JSON under
 * "chat_message"; any other push is a notification whose fields are the data's own keys. The
 * notification is built off the main thread, since building may load a message and its image, and
 * posted under the id the builder gives it, unless the builder decides to show nothing.
 */
class IxretecMessagingService : FirebaseMessagingService() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onMessageReceived(message: RemoteMessage) {
        val entryPoint = EntryPointAccessors.fromApplication(applicationContext, MessagingServiceEntryPoint::class.java)
        val gson = entryPoint.gson()
        val data = Bundle()
        for ((key, value) in message.data) {
            data.putString(key, value)
        }
        scope.launch {
            val builder = entryPoint.notificationBuilder()
            val chatMessage = data.getString("chat_message")
            val result = if (chatMessage != null) {
                builder.createNotification(data, gson.fromJson(chatMessage, ChatMessageDTO::class.java))
            } else {
                builder.createNotification(data, gson.fromJson(gson.toJsonTree(message.data), Notification::class.java))
            }
            result?.let { entryPoint.notificationManager().notify(it.id, it.notification) }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
