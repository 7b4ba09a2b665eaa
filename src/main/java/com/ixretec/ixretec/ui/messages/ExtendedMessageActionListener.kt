package com.ixretec.ixretec.ui.messages

import android.view.View
import com.ixretec.ixretec.api.model.Message

/**
 * Adds callbacks that open a message or its replies on top of MessageActionListener.
 */
interface ExtendedMessageActionListener : MessageActionListener {

    fun onOpenMessage(message: Message, view: View)

    fun onOpenReplies(message: Message, focusReply: Boolean)

}
