package com.ixretec.ixretec.api.model

/**
 * The message to pin in a channel.
 */
data class PinMessageRequest(val messageId: String)
