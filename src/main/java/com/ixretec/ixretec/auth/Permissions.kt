package com.ixretec.ixretec.auth

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Message

/**
 * What the user may do, from the permissions the server sends: with the account (writing a
 * message) and with each message (replying, voting, registering for an event).
 */
object Permissions {

    enum class Action(val permission: String) {
        WRITE_MESSAGE("message.post")
    }

    enum class MessageAction(val permission: String) {
        REPLY("replyowner.post.reply"),
        VOTE("question.vote"),
        REGISTER_FOR_EVENT("event.register")
    }

    fun isAllowed(action: Action, account: Account?): Boolean =
        account?.permissions.orEmpty().contains(action.permission)

    fun isAllowed(action: MessageAction, message: Message, account: Account?): Boolean =
        canPerform(action, message, account)

    fun canPerform(action: MessageAction, message: Message, account: Account?): Boolean =
        account != null && message.permissions.orEmpty().contains(action.permission)
}
