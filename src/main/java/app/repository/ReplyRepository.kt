/*
 * Handles replies to messages and issues: marking interest, listing interested users, posting
 * replies and paging reply lists. Each write is a NetworkResource whose onSuccess updates the DAOs
 * on the disk executor, so local state changes only after the server accepts the request. Reply
 * lists are served by a cached pager in which MessageRepliesFetcher fills the database and the
 * ReplyDao query supplies the rows.
 */
package app.repository

import app.paging.cachedPager
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.di.AppExecutors
import app.issue.db.MessageDao
import app.issue.db.ReplyDao
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Interest
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.services.IssueReportingApi
import com.ixretec.ixretec.api.services.MessagesApi
import com.ixretec.ixretec.api.services.ReplyApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import app.resource.NetworkResource
import retrofit2.Call

class ReplyRepository(
        private val appExecutors: AppExecutors,
        private val messagesApi: MessagesApi,
        private val issueReportingApi: IssueReportingApi,
        private val repliesDao: ReplyDao,
        private val messagesDao: MessageDao,
        private val replyApi: ReplyApi,
        private val db: IxretecDatabase
) {

    fun markInterested(reply: Reply): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return replyApi.markInteresting(reply.id)
            }

            override fun onSuccess(value: Void?) {
                super.onSuccess(value)
                // The interested flag is set locally only after the server confirms it, and it is
                // written off the main thread.
                appExecutors.diskIO().execute { cacheInterested(reply) }
            }

            private fun cacheInterested(reply: Reply) {
                repliesDao.markInterested(reply.id)
            }
        }.asLiveData()
    }

    fun unMarkInterested(reply: Reply): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return replyApi.unMarkInteresting(reply.id)
            }

            override fun onSuccess(value: Void?) {
                super.onSuccess(value)
                // Mirrors markInterested: the local flag is cleared only once the server call
                // succeeds.
                appExecutors.diskIO().execute { cacheUninterested(reply) }
            }

            private fun cacheUninterested(reply: Reply) {
                repliesDao.unmarkInterested(reply.id)
            }
        }.asLiveData()
    }

    fun getInterestedUsers(reply: Reply): LiveData<Resource<List<Interest>>> {
        return object : NetworkResource<List<Interest>>() {
            override fun createCall(): Call<List<Interest>> {
                // The second argument is passed as null. The result is returned to the caller
                // without being cached.
                return replyApi.getReplyInterested(reply.id, null)
            }
        }.asLiveData()
    }

    fun saveReply(msgId: String, reply: CreateReply): LiveData<Resource<Reply>> {
        return object : NetworkResource<Reply>() {
            override fun createCall(): Call<Reply> {
                return saveReplyCall(msgId, reply)
            }

            override fun onSuccess(value: Reply?) {
                super.onSuccess(value)
                // With no reply body there is nothing to cache, so a success with an empty body
                // leaves the DAOs unchanged.
                if (value != null) {
                    appExecutors.diskIO().execute { cacheReply(value, msgId) }
                }
            }

            private fun cacheReply(reply: Reply, msgId: String) {
                // Setting ownerId to msgId is what lets getRepliesByOwner(msgId) return the new
                // reply in getReplies' pager.
                reply.ownerId = msgId
                // insert reply and add it to the message
                repliesDao.insert(reply)
                // The message is updated with a single-item list holding only the reply just
                // posted.
                messagesDao.updateReplies(msgId, listOf(reply))
            }
        }.asLiveData()
    }

    private fun saveReplyCall(msgId: String, reply: CreateReply): Call<Reply> {
        // Issue ids start with "37" and go to the issue endpoint. All other ids go to the
        // messages endpoint.
        return if (msgId.startsWith("37")) {
            issueReportingApi.saveReply(msgId, reply, "permissions")
        } else messagesApi.saveReply(msgId, reply, "permissions")
    }

    fun getReplies(msgId: String): Flow<PagingData<Reply>> {
        // Pages of 10 with prefetchDistance 0 load the next page only when the list reaches its
        // last loaded item. Placeholders are enabled, so unloaded positions count toward the list
        // size.
        @OptIn(ExperimentalPagingApi::class)
        return cachedPager(PagingConfig(10, prefetchDistance = 0, enablePlaceholders = true, initialLoadSize = 10),
            MessageRepliesFetcher(msgId, messagesApi, db)) {
            repliesDao.getRepliesByOwner(msgId)
        }.flow
    }

}
