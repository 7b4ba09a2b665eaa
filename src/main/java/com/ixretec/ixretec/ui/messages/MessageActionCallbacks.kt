package com.ixretec.ixretec.ui.messages

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Reply

/**
 * Callbacks a message view raises when accounts, companies or replies are tapped, liked or
 * unliked.
 */
interface MessageActionCallbacks {
    fun onAccountClick(account: Account)
    fun onCompanyClick(company: Company)
    fun onReplyUnlike(reply: Reply)
    fun onReplyLikesClick(reply: Reply)
    fun onOpenNestedReplies(reply: Reply, focusReplyField: Boolean)
    fun onReplyLike(reply: Reply)
}
