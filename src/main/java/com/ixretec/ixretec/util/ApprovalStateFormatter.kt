package com.ixretec.ixretec.util

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.api.model.IssueStatus
import com.ixretec.ixretec.api.model.Status

/**
 * Names approval states in their colours: approved green, declined and cancelled red, pending
 * amber.
 */
object ApprovalStateFormatter {

    fun show(textView: TextView, state: Booking.ApprovalState) {
        val (text, color) = when (state) {
            Booking.ApprovalState.PENDING -> R.string.approval_state_pending to R.color.status_warning
            Booking.ApprovalState.APPROVED -> R.string.approval_state_approved to R.color.status_positive
            Booking.ApprovalState.DECLINED -> R.string.approval_state_declined to R.color.status_negative
            Booking.ApprovalState.CANCELLED -> R.string.approval_state_cancelled to R.color.status_negative
        }
        textView.setText(text)
        textView.setTextColor(ContextCompat.getColor(textView.context, color))
    }

    /**
     * The name of an issue's status.
     */
    fun getText(context: Context, status: IssueStatus): CharSequence = context.getString(
        when (status) {
            IssueStatus.OPEN -> R.string.issue_status_open
            IssueStatus.IN_PROGRESS -> R.string.issue_status_in_progress
            IssueStatus.RESOLVED -> R.string.issue_status_resolved
            IssueStatus.CLOSED -> R.string.issue_status_closed
        }
    )

    /**
     * The colour an issue's status is shown in: open red, in progress amber, resolved green,
     * closed gray.
     */
    fun getColor(context: Context, status: IssueStatus): Int = ContextCompat.getColor(
        context,
        when (status) {
            IssueStatus.OPEN -> R.color.status_negative
            IssueStatus.IN_PROGRESS -> R.color.status_warning
            IssueStatus.RESOLVED -> R.color.status_positive
            IssueStatus.CLOSED -> R.color.gray_600
        }
    )

    /**
     * The name of an incident's status, from incident_status, whose first entry names no status.
     */
    fun getText(context: Context, status: Status.StatusEnum): CharSequence =
        context.resources.getStringArray(R.array.incident_status)[status.ordinal + 1]

    /**
     * The colour an incident's status is shown in: open green, pending amber, closed red.
     */
    fun getColor(context: Context, status: Status.StatusEnum): Int = context.resolveAttribute(
        when (status) {
            Status.StatusEnum.OPEN -> R.attr.colorPositive
            Status.StatusEnum.PENDING -> R.attr.colorWarning
            Status.StatusEnum.CLOSED -> R.attr.colorNegative
        }
    )
}
