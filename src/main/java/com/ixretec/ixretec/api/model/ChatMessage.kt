package com.ixretec.ixretec.api.model

import com.ixretec.ixretec.api.utils.ContentComparable
import java.io.Serializable
import java.util.Date

/**
 * A message of an alarm chat. [status] is the sending state of a message written on this device;
 * messages from the server have none.
 */
data class ChatMessage(
    val id: String,
    val type: TypeEnum,
    val message: String,
    val createdAt: Date,
    val channelId: String,
    val company: Company,
    val account: Account,
    val status: StatusEnum? = null
) : ContentComparable, Serializable {

    enum class TypeEnum {
        CREATE_ALARM,
        ON_MY_WAY,
        TEXT,
        CLOSED,
        HAS_READ
    }

    enum class StatusEnum {
        SENDING,
        SENT,
        FAILED
    }

    override fun areIdsEqual(other: Any?): Boolean = other is ChatMessage && other.id == id

    override fun areContentsEqual(other: Any?): Boolean = other == this
}
