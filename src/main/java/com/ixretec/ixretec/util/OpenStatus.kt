package com.ixretec.ixretec.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.AboutHours
import java.util.Calendar

/**
 * Whether a company is open at this moment, from its opening hours of today.
 */
object OpenStatus {

    /**
     * Shows on [label] "Open now" while [today]'s time of day is within [hours], otherwise
     * "Closed". Without hours for today the label is hidden. Hours that end at or before they
     * start (such as 22:00 - 02:00) run past midnight.
     */
    fun updateOpenLabel(context: Context, label: TextView, today: Calendar?, hours: AboutHours?) {
        if (today == null || hours == null) {
            label.visibility = View.GONE
            return
        }
        label.visibility = View.VISIBLE
        val from = minutesOf(hours.timeFrom)
        val to = minutesOf(hours.timeTo)
        val now = today.get(Calendar.HOUR_OF_DAY) * 60 + today.get(Calendar.MINUTE)
        val open = !hours.closed && from != null && to != null &&
                if (from < to) now in from until to else now >= from || now < to
        if (open) {
            label.setText(R.string.open_now)
            label.setTextColor(context.resolveAttribute(R.attr.colorPrimary))
        } else {
            label.setText(R.string.closed)
            val colors = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary))
            try {
                label.setTextColor(colors.getColorStateList(0))
            } finally {
                colors.recycle()
            }
        }
    }

    /**
     * The minutes since midnight of a time such as "09:30" or "09:30:00"; null when it is not one.
     */
    private fun minutesOf(time: String?): Int? {
        val parts = time?.split(":") ?: return null
        val hour = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        return hour * 60 + minute
    }
}
