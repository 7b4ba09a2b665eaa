package com.ixretec.ixretec.api.model

/**
 * The payload of a push notification. [contentKey] says what happened, e.g. "message.alert" or
 * "booking.approved"; [content] is the text to show.
 */
data class Notification(val contentKey: String, val content: String?)
