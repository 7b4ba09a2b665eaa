package navargs

import android.os.Bundle

/**
 * The arguments of the destinations of nav_alarm: the chat's channel, where the screen was opened
 * from, the notification that opened it, and whether the user answered "on my way" from it.
 */
class AlarmArgsBuilder private constructor(private val channelId: String?) {
    private var origin: String? = null
    private var notificationId: Int? = null
    private var onMyWay = false

    fun setOrigin(origin: String) = apply { this.origin = origin }

    fun setNotificationId(notificationId: Int) = apply { this.notificationId = notificationId }

    fun setOnMyWay(onMyWay: Boolean) = apply { this.onMyWay = onMyWay }

    fun toBundle(): Bundle = Bundle().apply {
        channelId?.let { putString("channelId", it) }
        origin?.let { putString("origin", it) }
        notificationId?.let { putInt("notificationId", it) }
        putBoolean("onMyWay", onMyWay)
    }

    companion object {
        /** The chat of one alarm channel. */
        fun forChat(channelId: String?) = AlarmArgsBuilder(channelId)

        /** The list of alarm chats. */
        fun forList() = AlarmArgsBuilder(null)

        /** The help screen of the alarm. */
        fun forHelp() = AlarmArgsBuilder(null)
    }
}
