package com.ixretec.ixretec.api.model

/**
 * A booking to make of the slots from [startPeriodKey] up to and including [endPeriodKey].
 */
class CreateBooking(
    val startPeriodKey: String,
    val endPeriodKey: String
)
