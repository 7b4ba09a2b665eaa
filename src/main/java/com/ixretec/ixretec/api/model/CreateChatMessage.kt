package com.ixretec.ixretec.api.model

/**
 * A message to post in an alarm chat: a [ChatMessage.TypeEnum.TEXT] with its [message], or an
 * [ChatMessage.TypeEnum.ON_MY_WAY] without text.
 */
class CreateChatMessage(
    val type: ChatMessage.TypeEnum,
    val message: String?
)
