/*
 * Turns a spinner selection into an issue status and reports it through the adapter's
 * messageActionListener.
 */
package com.ixretec.ixretec.ui.messages

import android.view.View
import android.widget.AdapterView
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.Status

class IssueStatusSpinnerListener(private val issue: Issue, private val adapter: MessageListAdapter) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

        // Positions 0, 1 and 2 map to OPEN, PENDING and CLOSED. Any other position keeps
        // issue.status, which the check below then drops.
        val status = when (position) {
            0 -> Status.StatusEnum.OPEN
            1 -> Status.StatusEnum.PENDING
            2 -> Status.StatusEnum.CLOSED
            else -> issue.status
        }

        // Reselecting the current status sends nothing. For example, position 0 on an already open
        // issue makes no call.
        if (status != issue.status) {
            adapter.messageActionListener.onIssueStatusChanged(issue, status)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
