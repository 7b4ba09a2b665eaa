package com.ixretec.ixretec.notifications

import java.util.Date

/**
 * A push notification kept until it is dealt with: a general one, or one of an alarm chat
 * ([isChat], with the chat's [channelId]).
 */
class NotificationEntry {
    var title: String? = null
    var message: String? = null
    var date: Date? = null
    var channelId: String? = null
    var isChat: Boolean = false
}
