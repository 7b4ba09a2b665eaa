package dates

import android.content.Context
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The date and time formats of the app. Form fields hold dates as "dd-MM-yyyy" and times as
 * "HH:mm"; the server sends event days as "yyyy-MM-dd" and event times as "HH:mm" or "HH:mm:ss".
 */
object DateTimeFormats {
    private const val FIELD_DATE = "dd-MM-yyyy"
    private const val FIELD_TIME = "HH:mm"
    private const val EVENT_DATE = "yyyy-MM-dd"
    private const val NOON = "12:00"

    /**
     * A new formatter for [pattern] in the default locale and time zone. Android reads "c" as the
     * stand-alone weekday; a Java runtime without that letter gets the weekday "E" for it.
     */
    fun formatter(pattern: String): DateFormat = try {
        SimpleDateFormat(pattern, Locale.getDefault())
    } catch (e: IllegalArgumentException) {
        SimpleDateFormat(pattern.replace('c', 'E'), Locale.getDefault())
    }

    /** Midnight at the start of the given day; [month] is zero-based, as in [Calendar]. */
    fun toDate(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply {
            clear()
            set(year, month, day)
        }.time

    /** The form-field text of a day; [month] is zero-based, as a date picker reports it. */
    fun formatDate(year: Int, month: Int, day: Int): String = formatter(FIELD_DATE).format(toDate(year, month, day))

    /** The form-field text of a time of day, for example 9 and 5 give "09:05". */
    fun formatTime(hour: Int, minute: Int): String =
        formatter(FIELD_TIME).format(Calendar.getInstance().apply {
            clear()
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }.time)

    /** Reads a date field written by [formatDate]; null when the text is no such date. */
    fun parseDate(text: String, lenient: Boolean): Calendar? = parse(text, FIELD_DATE, lenient)

    /** Reads a time field written by [formatTime]; null when the text is no such time. */
    fun parseTime(text: String, lenient: Boolean): Calendar? = parse(text, FIELD_TIME, lenient)

    /** Reads an event day as the server sends it; null when there is none or it does not parse. */
    fun parse(text: String?): Date? = text?.let { parse(it, EVENT_DATE, false)?.time }

    private fun parse(text: String, pattern: String, lenient: Boolean): Calendar? {
        val format = formatter(pattern).apply { isLenient = lenient }
        return try {
            Calendar.getInstance().apply { time = format.parse(text)!! }
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * An event's span written the way the user's locale writes date ranges, with weekdays. Times are
     * shown only when the event has a start time; an event without an end is shown as its start.
     */
    fun formatEventRange(date: Date?, startTime: String?, endDate: Date?, endTime: String?, context: Context): String {
        if (date == null) return ""
        val showTime = startTime != null
        // Days without a time are taken at noon: DateUtils reads an end at midnight as the end of
        // the day before.
        val start = atTime(date, startTime ?: NOON)
        val end = if (endDate == null && endTime == null) start
        else atTime(endDate ?: date, if (showTime) endTime ?: startTime!! else NOON)
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_ALL
        if (showTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
        return DateUtils.formatDateRange(context, start, maxOf(start, end), flags)
    }

    /** An offer's validity from [start] to [end] with dates and times in the user's locale. */
    fun formatSupplyRange(context: Context, start: Date, end: Date): String =
        DateUtils.formatDateRange(
            context, start.time, maxOf(start.time, end.time),
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_ALL
        )

    /** [day] at [time] ("HH:mm" or "HH:mm:ss"); a time that does not read leaves the day's midnight. */
    private fun atTime(day: Date, time: String): Long {
        val parts = time.split(":")
        return Calendar.getInstance().apply {
            this.time = day
            set(Calendar.HOUR_OF_DAY, parts[0].trim().toIntOrNull() ?: 0)
            set(Calendar.MINUTE, parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
