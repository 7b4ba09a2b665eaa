package com.ixretec.ixretec.ui.booking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.BookingRowBinding
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.util.ApprovalStateFormatter
import com.ixretec.ixretec.util.HtmlUtils
import dates.DateTimeFormats
import views.ViewUtils

/**
 * Bookings a page at a time. An [upcoming] row tells the day and the times of the booking, any
 * other row its date. A tap hands the booking and its row, named "booking<id>" for the shared
 * element transition, to [selectCallback].
 */
class BookingAdapter(
    private val upcoming: Boolean,
    private val selectCallback: (Booking, View) -> Unit
) : PagingDataAdapter<Booking, BookingAdapter.BookingViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookingViewHolder(BookingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    inner class BookingViewHolder(private val binding: BookingRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { view ->
                // The booking is read at click time, so a recycled holder reports the row it shows now.
                getItem(bindingAdapterPosition)?.let { selectCallback(it, view) }
            }
        }

        fun bind(booking: Booking) {
            ViewCompat.setTransitionName(binding.root, "booking${booking.id}")
            binding.bookableName.text = HtmlUtils.toDisplayText(booking.bookable.name)
            binding.bookingNumber.text = booking.bookingPrefixNumber
            binding.bookingDate.text = if (upcoming) {
                val time = DateTimeFormats.formatter("HH:mm")
                DateTimeFormats.formatter("EEE d MMM").format(booking.startDate) + ", " +
                    time.format(booking.startDate) + " - " + time.format(booking.endDate)
            } else {
                booking.getFormattedDate()
            }
            if (booking.shouldShowApprovalState()) {
                ViewUtils.show(binding.approvalState)
                ApprovalStateFormatter.show(binding.approvalState, booking.approvalState)
            } else {
                ViewUtils.hide(binding.approvalState)
            }
        }
    }

    private companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Booking>() {
            override fun areItemsTheSame(oldItem: Booking, newItem: Booking) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Booking, newItem: Booking) =
                oldItem.startDate == newItem.startDate && oldItem.endDate == newItem.endDate &&
                    oldItem.approvalState == newItem.approvalState && oldItem.bookable.name == newItem.bookable.name
        }
    }
}
