package dates

import android.text.format.DateUtils
import java.util.Date

/**
 * Says how long ago something happened, for example "5 minutes ago" or "Yesterday", in the
 * user's language.
 */
class DateFormatter {
    fun format(date: Date): String =
        DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}
