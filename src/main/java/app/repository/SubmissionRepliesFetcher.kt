package app.repository

import app.paging.PagedBoundResource
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.services.RequestFormsApi
import com.ixretec.ixretec.db.IxretecDatabase

class SubmissionRepliesFetcher(private val submissionId: String, private val requestsApi: RequestFormsApi, db: IxretecDatabase, maxCount: Int? = null)
	: PagedBoundResource<Reply>(db, "submission_replies_$submissionId", maxCount) {

	override suspend fun clearCachedItems() {
		db.replyDao().deleteByOwner(submissionId)
	}

	/**
	 * Replies are requested in ascending order, with their permissions included.
	 */
	override suspend fun fetchItems(page: Int, pageSize: Int) =
		requestsApi.getReplies(submissionId, page, "asc", pageSize, "permissions")

	override suspend fun cacheItems(items: List<Reply>) {
		// Each reply is stamped with this submissionId as ownerId, so clearCachedItems, which deletes by the same
		// id, removes them.
		val newItems = items.map {
			it.copy(ownerId = submissionId)
		}
		db.replyDao().insertAll(newItems)
	}

	override fun transformItems(items: List<Reply>): List<Reply> {
		return items
	}
}
