package com.ixretec.ixretec.notifications

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import com.ixretec.ixretec.ui.messages.MessageFragment
import repository.NotificationRepository

/**
 * Clears a push notification once the screen it opens is shown: cancels it by the
 * "notificationId" it carries (1 general, 2 alarm chat) and forgets the entries kept for it, so the
 * next notification does not summarise them again. Message and issue notifications carry no id,
 * only the origin PUSH_NOTIFICATION; they were posted as general ones.
 */
class NotificationSettings(
    private val notificationManager: NotificationManager,
    private val notificationRepository: NotificationRepository
) {

    /**
     * Clears the notification named by the arguments of a destination shown.
     */
    fun onNavigate(arguments: Bundle?) {
        if (arguments == null) return
        val notificationId = when {
            arguments.containsKey("notificationId") -> arguments.getInt("notificationId")
            isFromPush(arguments.get("origin")) -> GENERAL
            else -> return
        }
        notificationManager.cancel(notificationId)
        if (notificationId == CHAT) {
            notificationRepository.clearChatNotifications()
        } else {
            notificationRepository.clearPendingNotifications()
        }
    }

    /**
     * Clears the notification named by the intent that started an activity, in its extras or in
     * the extras of the navigation deep link it carries.
     */
    fun handleIntent(intent: Intent?) {
        val extras = intent?.extras ?: return
        onNavigate(extras)
        onNavigate(extras.getBundle(NavController.KEY_DEEP_LINK_EXTRAS))
    }

    private fun isFromPush(origin: Any?) =
        origin == MessageFragment.Origin.PUSH_NOTIFICATION || origin == "push_notification"

    private companion object {
        const val GENERAL = 1
        const val CHAT = 2
    }
}
