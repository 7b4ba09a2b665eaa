package com.ixretec.ixretec.api.model

import java.text.DateFormat
import java.util.Date

/**
 * A booking of [bookable] by [account] of [company], from [startDate] up to (not including)
 * [endDate].
 */
class Booking(
    val id: String,
    val communityId: String,
    val serviceId: String,
    val bookingPrefixNumber: String,
    val startDate: Date,
    val endDate: Date,
    val duration: String,
    val bookable: Bookable,
    val account: Account,
    val company: Company,
    val approvalState: ApprovalState,
    val price: Price?,
    val bookingAnswers: List<QuestionAnswer>?,
    val permissions: List<String>
) {
    /**
     * The last moment that still belongs to the booking, so a booking ending at midnight ends on
     * the day before.
     */
    val endDateInclusive: Date
        get() = Date(endDate.time - 1)

    /**
     * The booked day in the device's long date format.
     */
    fun getFormattedDate(): String = DateFormat.getDateInstance(DateFormat.LONG).format(startDate)

    /**
     * The state is worth showing when the bookable needs approval or the booking was not simply
     * approved (declined or cancelled).
     */
    fun shouldShowApprovalState(): Boolean =
        bookable.isApprovalRequired || approvalState != ApprovalState.APPROVED

    enum class ApprovalState {
        PENDING,
        APPROVED,
        DECLINED,
        CANCELLED
    }

    class Price(val formattedValue: String)
}
