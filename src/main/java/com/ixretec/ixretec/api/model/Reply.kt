package com.ixretec.ixretec.api.model

import android.os.Bundle
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.chainelsbv.ixretec.heusden.R
import java.io.Serializable
import java.util.Date

/**
 * A reply to a message, an issue, a request submission or another reply. [ownerId] is the id of
 * what it replies to; it is the column the stored replies are looked up by. [messageId] and
 * [submissionId] are not stored: given to `copy`, they become the owner.
 */
@Entity(tableName = "replies")
data class Reply @Ignore constructor(
    @PrimaryKey val id: String,
    val createdAt: Date,
    val content: String,
    val company: Company,
    val account: Account,
    var ownerId: String?,
    val icon: String?,
    val event: String?,
    val hasReplied: Boolean?,
    val replyCount: Int?,
    val interestCount: Int?,
    val isInterested: Boolean?,
    val replyType: String?,
    val permissions: List<String>,
    val labels: List<String>,
    @Ignore val messageId: String? = null,
    @Ignore val submissionId: String? = null
) : Serializable {

    constructor(
        id: String,
        createdAt: Date,
        content: String,
        company: Company,
        account: Account,
        ownerId: String?,
        icon: String?,
        event: String?,
        hasReplied: Boolean?,
        replyCount: Int?,
        interestCount: Int?,
        isInterested: Boolean?,
        replyType: String?,
        permissions: List<String>,
        labels: List<String>
    ) : this(
        id, createdAt, content, company, account, ownerId, icon, event, hasReplied, replyCount,
        interestCount, isInterested, replyType, permissions, labels, null, null
    )

    init {
        (messageId ?: submissionId)?.let { ownerId = it }
    }

    /**
     * System replies tell of an event (a status change, an assignment) instead of carrying a
     * member's text.
     */
    val isSystemReply: Boolean
        get() = replyType == "system"

    /**
     * The drawable of [icon]; an unknown or missing icon gets the information sign.
     */
    val iconRes: Int
        get() = when (icon) {
            "calendar" -> R.drawable.sc_calendar
            "chat" -> R.drawable.sc_chat_alt
            "checklist" -> R.drawable.sc_clipboard_checklist
            "checkmark" -> R.drawable.sc_clipboard_checkmark
            "exclamation" -> R.drawable.sc_exclamation
            "label" -> R.drawable.sc_label
            "location" -> R.drawable.sc_location
            "mail" -> R.drawable.sc_mail
            "pencil" -> R.drawable.sc_pencil
            "pin" -> R.drawable.sc_pin
            "x" -> R.drawable.sc_x
            else -> R.drawable.sc_information_circle
        }

    fun areIdsEqual(other: Reply): Boolean = id == other.id

    fun areContentsEqual(other: Reply): Boolean = this == other

    /**
     * A Bundle with "liked" and "likeCount" when only the like state changed, so the row can
     * update its like button alone; null otherwise.
     */
    fun getChangePayload(other: Reply): Any? {
        if (this == other.copy(isInterested = isInterested, interestCount = interestCount)) {
            return Bundle().apply {
                putBoolean("liked", other.isInterested == true)
                putInt("likeCount", other.interestCount ?: 0)
            }
        }
        return null
    }
}
