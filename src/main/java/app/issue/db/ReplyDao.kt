package app.issue.db

import androidx.paging.PagingSource
import com.ixretec.ixretec.api.model.Reply
import kotlinx.coroutines.flow.Flow

/**
 * The reply cache (table replies). Replies are kept under the id of what they answer (ownerId):
 * a message, an issue, a form submission or a parent reply. ReplyDaoImpl holds the SQL.
 */
abstract class ReplyDao {
    abstract fun insert(vararg replies: Reply)

    abstract fun deleteAll()

    abstract fun insertAll(replies: List<@JvmWildcard Reply>)

    abstract fun deleteByOwner(ownerId: String?)

    abstract fun getRepliesByOwner(ownerId: String?): PagingSource<Int, Reply>

    abstract fun observeReply(id: String?): Flow<Reply?>

    abstract fun incrementReplyCount(id: String?)

    abstract fun markInterested(id: String?)

    abstract fun unmarkInterested(id: String?)
}
