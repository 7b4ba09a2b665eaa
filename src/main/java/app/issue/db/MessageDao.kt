/*
 * Room DAO caching timeline messages. Writes go in one at a time, in bulk or per channel, and
 * interest toggles adjust counters in SQL without reading the row. The load queries return
 * LiveData lists that Room refreshes whenever the messages table changes. Channel refreshes and
 * reply merges run in transactions, so their deletion and insertion, or read and write, commit
 * together.
 */
package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixretec.ixretec.api.model.CompleteMessage
import com.ixretec.ixretec.api.model.Reply

/**
 * The timeline cache (table messages). A message belongs to the community [CompleteMessage.inGroupId]
 * and the channel [CompleteMessage.channelId]; timelines show the highest score first.
 */
@Dao
abstract class MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(message: CompleteMessage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(messages: List<CompleteMessage>)

    @Update
    abstract fun update(message: CompleteMessage)

    @Query("SELECT COUNT(*) FROM messages WHERE id = :id")
    abstract fun countById(id: String): Int

    @Query("SELECT * FROM messages WHERE id = :id")
    abstract fun loadById(id: String): LiveData<CompleteMessage>

    /**
     * Blocking read that returns null when the message is absent; updateReplies relies on it
     * inside its transaction.
     */
    @Query("SELECT * FROM messages WHERE id = :id")
    abstract fun getById(id: String): CompleteMessage?

    @Query("UPDATE messages SET interestCount = interestCount + 1, isInterested = 1 WHERE id = :id")
    abstract fun markInterested(id: String)

    @Query("UPDATE messages SET interestCount = interestCount - 1, isInterested = 0 WHERE id = :id")
    abstract fun unmarkInterested(id: String)

    /**
     * IFNULL makes a NULL publishStatus count as PUBLISHED, so such rows appear here but never
     * among drafts or scheduled posts; only rows flagged inMyTimeline are listed.
     */
    @Query("SELECT * FROM messages WHERE inGroupId = :communityId AND inMyTimeline = 1 AND IFNULL(publishStatus, 'PUBLISHED') = 'PUBLISHED' ORDER BY score DESC")
    abstract fun loadMyTimeline(communityId: String): LiveData<List<CompleteMessage>>

    @Query("SELECT * FROM messages WHERE inGroupId = :communityId AND publishStatus = 'DRAFT' ORDER BY score DESC")
    abstract fun loadDrafts(communityId: String): LiveData<List<CompleteMessage>>

    /**
     * Scheduled posts are ordered by scheduledAt, earliest first, unlike the score order of the
     * other lists.
     */
    @Query("SELECT * FROM messages WHERE inGroupId = :communityId AND publishStatus = 'SCHEDULED' ORDER BY scheduledAt ASC")
    abstract fun loadScheduled(communityId: String): LiveData<List<CompleteMessage>>

    @Query("SELECT * FROM messages WHERE inGroupId = :communityId AND IFNULL(publishStatus, 'PUBLISHED') = 'PUBLISHED' ORDER BY score DESC")
    abstract fun loadAll(communityId: String): LiveData<List<CompleteMessage>>

    @Query("SELECT * FROM messages WHERE inGroupId = :communityId AND channelId = :channelId AND IFNULL(publishStatus, 'PUBLISHED') = 'PUBLISHED' ORDER BY score DESC")
    abstract fun loadChannel(communityId: String, channelId: String): LiveData<List<CompleteMessage>>

    @Query("DELETE FROM messages WHERE channelId = :channelId")
    abstract fun deleteChannel(channelId: String)

    /** Replaces the stored messages of the channel [channelId] with [items]. */
    @Transaction
    open fun replaceAll(items: List<CompleteMessage>, channelId: String) {
        // Deleting first drops messages the new list no longer contains; REPLACE alone would keep
        // them.
        deleteChannel(channelId)
        // Items keep their own channelId, and only rows carrying channelId are removed by the next
        // call for this channel.
        insertAll(items)
    }

    /**
     * Adds [replies] to the latest replies of the stored message [msgId] and counts them in its
     * reply count. A message that is not stored stays so.
     */
    @Transaction
    open fun updateReplies(msgId: String, replies: List<Reply>) {
        val message = getById(msgId) ?: return
        // Stored replies whose id also appears in replies are dropped, so an updated reply
        // replaces its old copy and sits after the kept ones.
        val known = message.latestReplies.orEmpty().filter { old -> replies.none { it.id == old.id } }
        message.latestReplies = known + replies
        // Adds replies.size regardless of overlap with the stored list: a count of 3 plus two
        // passed replies, one already stored, becomes 5. A null count starts from 0.
        message.replyCount = (message.replyCount ?: 0) + replies.size
        // @Update writes back by primary key; the row was just read in this transaction, so it
        // exists.
        update(message)
    }
}
