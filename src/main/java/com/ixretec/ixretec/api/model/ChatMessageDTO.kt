package com.ixretec.ixretec.api.model

/**
 * An alarm chat message as a push notification carries it.
 */
data class ChatMessageDTO(
    val type: ChatMessage.TypeEnum,
    val channelId: String,
    val message: String?,
    val company: Company?,
    val account: Account?
)
