package com.ixretec.ixretec.api.model

import androidx.room.Entity
import java.io.Serializable

/**
 * A channel of a community's journal. System channels ("mytimeline", "drafts", "scheduled",
 * "all") exist in every community, so a channel is known by its id together with its community.
 * [selected] marks the channel the journal shows; it is kept on this device only.
 */
@Entity(tableName = "channels", primaryKeys = ["communityId", "id"])
class Channel(
    val id: String,
    val communityId: String,
    val name: String,
    val image: String?,
    val isSystem: Boolean,
    val isFollowing: Boolean,
    val newCount: Int,
    val scheduledCount: Int,
    val pinnedMessage: Message?,
    val latestMessage: Message?,
    var selected: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean =
        other is Channel && other.id == id && other.communityId == communityId

    override fun hashCode(): Int = 31 * communityId.hashCode() + id.hashCode()
}
