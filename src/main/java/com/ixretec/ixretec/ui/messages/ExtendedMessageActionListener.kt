package com.ixretec.ixretec.ui.messages

import android.view.View
import com.ixretec.ixretec.api.model.Message

/**
 * Adds callbacks for the message menu and likes on top of MessageActionListener.
 */
interface ExtendedMessageActionListener : MessageActionListener {

    fun onMessageMenuClick(message: Message, view: View)

    fun onMessageLikeChanged(message: Message, liked: Boolean)

}
