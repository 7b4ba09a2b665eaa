package com.ixretec.ixretec.api.model

/**
 * A reply to send.
 */
data class CreateReply(val text: String)
