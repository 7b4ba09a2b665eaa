package com.ixretec.ixretec.api.model

/**
 * The chat of one alarm: [company] raised it; [name] is the chat's title and [lastMessage] the
 * latest text in it. A closed alarm takes no more messages.
 */
class AlarmChannel(
    val id: String,
    val name: String,
    val company: Company,
    val lastMessage: String?,
    val closed: Boolean,
    val hasNewMessages: Boolean
)
