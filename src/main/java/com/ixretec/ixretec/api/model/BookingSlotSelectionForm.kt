package com.ixretec.ixretec.api.model

/**
 * One page of slots with the current selection. [Paging.current] is the page's day in epoch
 * seconds.
 */
class BookingSlotSelectionForm(
    val selection: Selection,
    val slots: List<BookingSlotRowSlot>,
    val paging: Paging
) {
    class Selection(
        val date: String,
        val duration: String?,
        val startPeriodKey: String?,
        val endPeriodKey: String?
    )

    class Paging(val current: Long)
}
