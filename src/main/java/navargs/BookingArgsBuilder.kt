package navargs

import android.os.Bundle

/**
 * The arguments of nav_booking's single booking: the booking and where it was opened from.
 */
class BookingArgsBuilder private constructor(private val bookingId: String) {
    private var origin: String? = null

    fun setOrigin(origin: String) = apply { this.origin = origin }

    fun toBundle(): Bundle = Bundle().apply {
        putString("bookingId", bookingId)
        origin?.let { putString("origin", it) }
    }

    companion object {
        fun forBooking(bookingId: String) = BookingArgsBuilder(bookingId)
    }
}
