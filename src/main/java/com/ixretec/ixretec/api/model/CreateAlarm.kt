package com.ixretec.ixretec.api.model

/**
 * An alarm to raise to the companies [recipients] (ids). A [test] alarm reaches the recipients
 * marked as a test.
 */
class CreateAlarm(
    val recipients: List<String>,
    val test: Boolean
)
