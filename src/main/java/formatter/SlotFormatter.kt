package formatter

import android.widget.TextView
import com.ixretec.ixretec.api.model.Bookable
import dates.DateTimeFormats

/**
 * Shows a free slot of a bookable as its day and times, e.g. "Thu 17 Dec, 10:00 - 12:00".
 */
object SlotFormatter {

    fun format(view: TextView, slot: Bookable.Slot) {
        val day = DateTimeFormats.formatter("EEE d MMM").format(slot.startDate)
        val time = DateTimeFormats.formatter("HH:mm")
        view.text = "$day, ${time.format(slot.startDate)} - ${time.format(slot.endDate)}"
    }
}
