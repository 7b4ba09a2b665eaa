package com.ixretec.ixretec.util

import android.content.Context
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.QuickList

/**
 * The line that says whom a message is for: its target group, marked when the reader's company is
 * one of the targets of a message another company wrote. Empty when the message has no named
 * group.
 */
object TargetsFormatter {

    fun format(context: Context, account: Account?, targets: QuickList?, companyId: String): CharSequence {
        val name = targets?.name ?: return ""
        val forReader = account != null && account.activeCompany != companyId && targets.hasCompany(account.activeCompany)
        return context.getString(
            if (forReader) R.string.msgs_targets_including_you else R.string.msgs_targets,
            HtmlUtils.fromHtml(name)
        )
    }
}
