package app.repository

import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.services.MessagesApi
import com.ixretec.ixretec.db.IxretecDatabase

import app.paging.PagedBoundResource

class MessageRepliesFetcher(
    private val messageId: String,
    private val repliesApi: MessagesApi,
    db: IxretecDatabase,
    maxCount: Int? = null
) : PagedBoundResource<Reply>(db, "message_replies_$messageId", maxCount) {

    /**
     * Deletes by messageId because cacheItems stores every reply with that messageId as ownerId.
     */
    override suspend fun clearCachedItems() {
        db.replyDao().deleteByOwner(messageId)
    }

    override suspend fun fetchItems(page: Int, pageSize: Int): List<Reply> {
        // Pages are requested oldest first ("asc").
        return repliesApi.getRepliesSuspend(messageId, page, "asc", pageSize, "permissions");
    }

    override suspend fun cacheItems(replies: List<Reply>) {
        // Overwrites each reply's ownerId with this messageId so clearCachedItems removes them
        // all.
        db.replyDao().insertAll(replies.map { it.copy(ownerId = messageId) })
    }

    override fun transformItems(items: List<Reply>): List<Reply> {
        return items
    }
}
