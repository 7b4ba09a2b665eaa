package com.ixretec.ixretec.api.model

import android.content.Context
import java.util.Date

/**
 * Something members can book in time slots: a room, a vehicle, a piece of equipment. Bookings of
 * it follow [bookingScheme]; [questions] are asked when a booking is made.
 */
class Bookable(
    val id: String,
    val name: String,
    val category: Category,
    val description: String,
    val location: String?,
    val capacity: String?,
    val isApprovalRequired: Boolean,
    val pricing: Pricing?,
    val upcomingSlots: List<Slot>?,
    val coverImage: File,
    val media: List<File>,
    val attachments: List<File>,
    val policy: String?,
    val note: String?,
    val questions: List<Question>?,
    val bookingScheme: BookingScheme
) {

    /**
     * [icon] names one of the app's "sc_" drawables without that prefix ("calendar", "location").
     */
    class Category(val name: String, val icon: String?) {

        /**
         * The drawable of [icon]; the calendar when the icon is unset or unknown to this app.
         */
        fun getIconRes(context: Context): Int {
            val res = context.resources.getIdentifier("sc_$icon", "drawable", context.packageName)
            return if (icon != null && res != 0) res else com.chainelsbv.ixretec.heusden.R.drawable.sc_calendar
        }
    }

    /**
     * What booking costs: [rate] is a short price ("€ 12.50 per hour"), [information] HTML text.
     */
    class Pricing(val rate: String?, val information: String?)

    /**
     * A free period from [startDate] up to [endDate].
     */
    class Slot(val startDate: Date, val endDate: Date)

    /**
     * A question asked when booking; [type] says what kind of answer it takes.
     */
    class Question(val id: String, val question: String, val type: Type) {
        enum class Type {
            TEXT,
            YES_NO
        }
    }
}
