/*
 * Renders a company's weekly opening hours and its dated special hours into two tables, highlights
 * the row that falls on today, and updates an open-status label. setAbout clears both tables
 * first, so it can be called repeatedly without duplicating rows. While building rows it keeps
 * today's hours and a snapshot of today's calendar and hands them to OpenStatus.updateOpenLabel at
 * the end. A special-hours entry for today replaces the weekly one because it is visited later.
 * The card hides itself when both hour collections are null or empty.
 */
package com.ixretec.ixretec.ui.profile.views

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.ixretec.ixretec.api.model.About
import com.ixretec.ixretec.api.model.AboutHours
import com.ixretec.ixretec.util.resolveAttribute
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.OpenStatus
import com.chainelsbv.ixretec.heusden.R
import app.binding.OpeningHoursCardBinding
import app.binding.OpeningHoursRowBinding
import dates.DateTimeFormats
import views.ViewUtils
import java.text.DateFormat
import java.util.Calendar

class OpeningHoursCard(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    private lateinit var binding: OpeningHoursCardBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = OpeningHoursCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setAbout(about: About?) {
        binding.hoursTable.removeAllViews()
        binding.specialHoursTable.removeAllViews()
        // card is optional
        if (about != null && (about.getHours() != null && !about.getHours().isEmpty() ||
                            about.getSpecialHours() != null && !about.getSpecialHours().isEmpty())) {
            ViewUtils.show(this)

            // main opening hours
            val hours = about.getHours()

            val cal = Calendar.getInstance()
            val weekdayFormat: DateFormat = DateTimeFormats.formatter("cccc")
            val weekDateFormat: DateFormat = DateTimeFormats.formatter("dd-MM-yyyy")
            // day keys used in the hours map, paired with the matching Calendar day constants
            val calendarToRFCDayOfWeek = arrayOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")
            // Index ctr links the two arrays: position 0 pairs "mon" with Calendar.MONDAY, up to
            // position 6, which pairs "sun" with Calendar.SUNDAY. Rows therefore always come out
            // Monday to Sunday, whatever the map's order.
            val calendarConstantsForDaysOfWeek = intArrayOf(
                    Calendar.MONDAY,
                    Calendar.TUESDAY,
                    Calendar.WEDNESDAY,
                    Calendar.THURSDAY,
                    Calendar.FRIDAY,
                    Calendar.SATURDAY,
                    Calendar.SUNDAY
            )
            var aboutHours: AboutHours? = null
            var todaysCal: Calendar? = null
            val openCol = context.resolveAttribute(R.attr.colorPrimary)
            var ctr = 0
            while (ctr < 7) {
                // Setting DAY_OF_WEEK moves cal to that weekday within the current week, so
                // DateUtils.isToday below matches only the row for today's key. Days missing from
                // the map produce no row; for example, a map with only "mon" and "sat" gives two
                // rows.
                cal[Calendar.DAY_OF_WEEK] = calendarConstantsForDaysOfWeek[ctr]
                if (hours != null && hours.containsKey(calendarToRFCDayOfWeek[ctr])) {
                    val openingHoursRowBinding = OpeningHoursRowBinding.inflate(LayoutInflater.from(getContext()), null, false)
                    openingHoursRowBinding.dayLabel.setText(weekdayFormat.format(cal.time).capitalize())

                    // highlight today's opening hours
                    if (DateUtils.isToday(cal.timeInMillis)) {
                        openingHoursRowBinding.dayLabel.setTextColor(openCol)
                        openingHoursRowBinding.hoursLabel.setTextColor(openCol)
                        aboutHours = hours[calendarToRFCDayOfWeek[ctr]]
                        // A clone is kept because cal is changed again on the next pass and in the
                        // special-hours loop.
                        todaysCal = (cal.clone() as Calendar)
                    }

                    val isClosed = hours[calendarToRFCDayOfWeek[ctr]]!!.closed
                    if (isClosed) {
                        openingHoursRowBinding.hoursLabel.setText(R.string.closed)
                    } else {
                        val timeFrom: String = hours[calendarToRFCDayOfWeek[ctr]]!!.timeFrom.toString()
                        val timeTo: String = hours[calendarToRFCDayOfWeek[ctr]]!!.timeTo.toString()
                        // timeFrom and timeTo are joined with " - " exactly as their toString
                        // renders them.
                        openingHoursRowBinding.hoursLabel.text = "$timeFrom - $timeTo"
                    }

                    binding.hoursTable.addView(openingHoursRowBinding.getRoot())
                }
                ctr++
            }

            // hours comment
            if (about.getHoursComment() == null) {
                ViewUtils.hide(binding.hoursComment)
            } else {
                // A comment made only of whitespace is hidden like a missing one; otherwise its
                // HTML is rendered and then trimmed.
                if (about.getHoursComment().isBlank()) {
                    ViewUtils.hide(binding.hoursComment)
                } else {
                    ViewUtils.show(binding.hoursComment)

                    binding.hoursComment.text = HtmlUtils.trimmed(HtmlUtils.fromHtml(about.getHoursComment()))
                }
            }

            // Other/special hours
            // optional: hide if empty
            val specialHours = about.getSpecialHours()
            if (specialHours == null || specialHours.isEmpty()) {
                ViewUtils.hide(binding.cardHoursSpecialHeader)
                ViewUtils.hide(binding.specialHoursTable)
            } else {
                ViewUtils.show(binding.cardHoursSpecialHeader)
                ViewUtils.show(binding.specialHoursTable)
                for (specialHour in specialHours) {
                    // cal is moved to the entry's date so that isToday checks that date; this
                    // overwrites the weekday set in the weekly loop.
                    cal.time = specialHour.getDate() // set date

                    val openingHoursRowBinding = OpeningHoursRowBinding.inflate(LayoutInflater.from(getContext()), null, false)
                    // An empty label falls back to the date formatted as day-month-year with
                    // dashes.
                    openingHoursRowBinding.dayLabel.text = if (specialHour.getLabel().length > 0) specialHour.getLabel() else weekDateFormat.format(specialHour.getDate())

                    // highlight today's opening hours
                    if (DateUtils.isToday(cal.timeInMillis)) {
                        openingHoursRowBinding.dayLabel.setTextColor(openCol)
                        openingHoursRowBinding.hoursLabel.setTextColor(openCol)
                        aboutHours = specialHour
                        todaysCal = (cal.clone() as Calendar)
                    }
                    if (specialHour.closed) {
                        openingHoursRowBinding.hoursLabel.setText(R.string.closed)
                    } else {
                        openingHoursRowBinding.hoursLabel.text = specialHour.getTimeFrom() + " - " + specialHour.getTimeTo()
                    }
                    binding.specialHoursTable.addView(openingHoursRowBinding.getRoot())
                }
            }
            // If no weekly or special row matched today, both todaysCal and aboutHours are still
            // null when passed here.
            OpenStatus.updateOpenLabel(context, binding.openLabel, todaysCal, aboutHours)
        } else {
            // Both tables were already emptied above, so a hidden card keeps no old rows if it is
            // shown again.
            ViewUtils.hide(this)
        }
    }
}
