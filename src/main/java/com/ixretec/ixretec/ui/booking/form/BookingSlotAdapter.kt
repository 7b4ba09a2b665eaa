package com.ixretec.ixretec.ui.booking.form

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.BookingSlotRowSlot
import java.util.Date

/**
 * The slots of a day. The slots from the start period up to the end period are checked; a slot
 * that is taken cannot be tapped. A tap hands the slot to [itemClick].
 */
class BookingSlotAdapter(
    private val context: Context,
    private val itemClick: (BookingSlotRowSlot) -> Unit
) : ListAdapter<BookingSlotRowSlot, BookingSlotAdapter.SlotViewHolder>(diffCallback) {

    private var startPeriodKey: String? = null
    private var endPeriodKey: String? = null

    /**
     * Rows are checked again when the start changes, since the list itself may stay the same.
     */
    fun setStartPeriodKey(key: String?) {
        if (key != startPeriodKey) {
            startPeriodKey = key
            notifyItemRangeChanged(0, itemCount)
        }
    }

    fun setEndPeriodKey(key: String?) {
        if (key != endPeriodKey) {
            endPeriodKey = key
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * The row of the start period; -1 when there is none on this day.
     */
    fun startPeriodIndex(): Int = currentList.indexOfFirst { it.periodKey == startPeriodKey }

    /**
     * The first row that starts at or after [date]; -1 when the day has none.
     */
    fun indexOfDate(date: Date): Int = currentList.indexOfFirst { !it.startDate.before(date) }

    /**
     * The first free slot; -1 when all are taken.
     */
    fun defaultIndex(): Int = currentList.indexOfFirst { it.isAvailable }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SlotViewHolder(LayoutInflater.from(context).inflate(R.layout.booking_slot_row, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        holder.bind(getItem(position), isChosen(position))
    }

    private fun isChosen(position: Int): Boolean {
        val start = startPeriodIndex()
        if (start == -1) {
            return false
        }
        val end = currentList.indexOfFirst { it.periodKey == endPeriodKey }.takeIf { it != -1 } ?: start
        return position in start..end
    }

    inner class SlotViewHolder(private val view: CheckedTextView) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // The slot is read at click time, so a recycled holder reports the row it shows now.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    itemClick(getItem(bindingAdapterPosition))
                }
            }
        }

        fun bind(slot: BookingSlotRowSlot, chosen: Boolean) {
            view.text = slot.label
            view.isEnabled = slot.isAvailable
            view.isChecked = chosen
        }
    }

    private companion object {
        val diffCallback = object : DiffUtil.ItemCallback<BookingSlotRowSlot>() {
            override fun areItemsTheSame(oldItem: BookingSlotRowSlot, newItem: BookingSlotRowSlot) =
                oldItem.periodKey == newItem.periodKey

            override fun areContentsTheSame(oldItem: BookingSlotRowSlot, newItem: BookingSlotRowSlot) =
                oldItem.label == newItem.label && oldItem.isAvailable == newItem.isAvailable
        }
    }
}
