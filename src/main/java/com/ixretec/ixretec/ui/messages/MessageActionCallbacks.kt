package com.ixretec.ixretec.ui.messages

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Reply

/**
 * Callbacks a message view raises when accounts, companies or replies are tapped, long-pressed,
 * liked or deleted.
 */
interface MessageActionCallbacks {
    fun onAccountClick(account: Account)
    fun onCompanyClick(company: Company)
    fun onReplyClick(reply: Reply)
    fun onReplyLongClick(reply: Reply)
    fun onReplyLikeChanged(reply: Reply, liked: Boolean)
    fun onReplyDelete(reply: Reply)
}
