/*
 * Pages the nested replies of one reply from ReplyApi into the shared reply table. Each stored
 * copy is tagged with replyId as its owner, so clearCachedItems deletes all rows owned by that id.
 * The cache key given to PagedBoundResource is also built from replyId.
 */
package app.repository

import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.services.ReplyApi
import com.ixretec.ixretec.db.IxretecDatabase

import app.paging.PagedBoundResource

class ReplyRepliesFetcher(
    private val replyId: String,
    private val repliesApi: ReplyApi,
    db: IxretecDatabase,
    maxCount: Int? = null
) : PagedBoundResource<Reply>(db, "reply_replies_$replyId", maxCount) {

    /**
     * Deletes by replyId because cacheItems stores these replies with replyId as their
     * ownerId.
     */
    override suspend fun clearCachedItems() {
        db.replyDao().deleteByOwner(replyId)
    }

    override suspend fun fetchItems(page: Int, pageSize: Int): List<Reply> {
        // Requests replies in ascending order, using the page and pageSize passed in.
        return repliesApi.getNestedReplies(replyId, page, "asc", pageSize, "permissions");
    }

    override suspend fun cacheItems(replies: List<Reply>) {
        db.replyDao().insertAll(replies.map { it.copy(ownerId = replyId) })
    }

    override fun transformItems(items: List<Reply>): List<Reply> {
        return items
    }
}
