package com.ixretec.ixretec.api.model

/**
 * How many consecutive slots one booking takes; no maximum when [maxSlots] is null.
 */
class BookingScheme(
    val minSlots: Int,
    val maxSlots: Int?
)
