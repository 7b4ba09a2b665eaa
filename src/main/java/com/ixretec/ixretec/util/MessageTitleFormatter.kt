package com.ixretec.ixretec.util

import android.content.Context
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum

/**
 * Names a message after its kind, for screen titles and the summary of the write wizard.
 */
object MessageTitleFormatter {

    /**
     * The kind of [message]: "Event", "Question", …; an issue adds its number ("Issue 37-12").
     */
    fun format(context: Context, message: Message): CharSequence {
        val type = formatType(context, message)
        return if (message is IssueV2) "$type ${message.fullIssueNumber}" else type
    }

    /**
     * The kind of [message] alone.
     */
    fun formatType(context: Context, message: Message): CharSequence = context.getString(
        when (message.msgType) {
            MsgTypeEnum.ALERT -> R.string.msg_type_alert
            MsgTypeEnum.EVENT -> R.string.msg_type_event
            MsgTypeEnum.DYNAMICSUPPLY -> R.string.msg_type_supply
            MsgTypeEnum.QUESTION -> R.string.msg_type_question
            MsgTypeEnum.ISSUE, MsgTypeEnum.ISSUEV2 -> R.string.msg_type_issue
            MsgTypeEnum.MESSAGE, null -> R.string.msg_type_message
        }
    )
}
