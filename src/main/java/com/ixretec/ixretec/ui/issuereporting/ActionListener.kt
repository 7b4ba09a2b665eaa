/*
 * Callback through which IssueReportingAdapter reports a tapped issue and its row view.
 */
package com.ixretec.ixretec.ui.issuereporting

import android.view.View
import com.ixretec.ixretec.api.model.IssueV2

fun interface ActionListener {


    fun onIssueClicked(issue: IssueV2, rootView: View)

}
