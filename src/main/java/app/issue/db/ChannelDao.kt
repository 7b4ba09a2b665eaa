package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.Message
import kotlinx.coroutines.flow.Flow

/**
 * The channels of the communities (table channels), in the order the server listed them. One
 * channel is the selected one, which the journal shows.
 */
@Dao
abstract class ChannelDao {
    @Query("SELECT * FROM channels WHERE communityId = :communityId ORDER BY rowid")
    abstract fun getChannels(communityId: String): LiveData<List<Channel>>

    @Query("SELECT * FROM channels WHERE communityId = :communityId AND id = :channelId")
    abstract suspend fun getChannel(communityId: String, channelId: String): Channel?

    @Query("SELECT * FROM channels WHERE selected = 1 LIMIT 1")
    abstract fun getSelectedChannel(): LiveData<Channel?>

    /** The latest message of the selected channel. */
    @Query("SELECT latestMessage FROM channels WHERE selected = 1 LIMIT 1")
    abstract fun getLatestMessage(): LiveData<Message>

    /** The message pinned in the channel. */
    @Query("SELECT pinnedMessage FROM channels WHERE id = :channelId AND communityId = :communityId")
    abstract fun observePinnedMessage(channelId: String, communityId: String): Flow<Message>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChannels(channels: List<Channel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertChannel(channel: Channel)

    @Update
    abstract fun updateChannel(channel: Channel)

    @Query("DELETE FROM channels WHERE communityId = :communityId")
    abstract suspend fun deleteChannels(communityId: String)

    /** Makes the channel [channelId] of [communityId] the selected one. */
    @Query("UPDATE channels SET selected = (communityId = :communityId AND id = :channelId)")
    abstract suspend fun setActive(communityId: String, channelId: String)

    @Query("UPDATE channels SET newCount = 0 WHERE id = :channelId")
    abstract fun setChannelRead(channelId: String)

    @Query("UPDATE channels SET pinnedMessage = :pinnedMessage WHERE communityId = :communityId AND id = :channelId")
    abstract fun updatePinnedMessage(communityId: String, channelId: String, pinnedMessage: Message?)

    /** Replaces the channels of [communityId] with [channels] and selects [selectedId]. */
    @Transaction
    open suspend fun saveChannels(communityId: String, channels: List<Channel>, selectedId: String) {
        deleteChannels(communityId)
        insertChannels(channels)
        setActive(communityId, selectedId)
    }
}
