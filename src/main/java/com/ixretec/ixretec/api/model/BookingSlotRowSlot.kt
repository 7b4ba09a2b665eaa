package com.ixretec.ixretec.api.model

import java.util.Date

/**
 * One bookable time slot, identified by its [periodKey].
 */
class BookingSlotRowSlot(
    val periodKey: String,
    val startDate: Date,
    val label: String,
    val isAvailable: Boolean
)
