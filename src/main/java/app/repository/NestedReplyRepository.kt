/*
 * Gives the UI the replies nested under one reply: a paged flow read from the database and filled
 * over the network, a flow of a single reply, and network actions for posting a reply and marking
 * or unmarking interest. Each network action returns LiveData of a Resource, and on success it
 * updates the local reply table on the disk executor, so flows read from the database show the
 * change.
 */
package app.repository

import app.paging.cachedPager
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.di.AppExecutors
import app.issue.db.ReplyDao
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.services.ReplyApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import retrofit2.Call

class NestedReplyRepository(private val appExecutors:AppExecutors,
                       private val nestedReplyApi:ReplyApi,
                       private val repliesDao:ReplyDao,
                       private val db:IxretecDatabase) {

    private fun saveNestedReply(replyId:String,reply:CreateReply) =
        nestedReplyApi.saveNestedReply(replyId, reply, "permissions")

    @OptIn(ExperimentalPagingApi::class)
    fun nestedRepliesPager(replyId:String):Flow<PagingData<Reply>>{
        // Pages hold ten replies and placeholders are on. Rows are read by the DAO query for this
        // owner, while the fetcher loads pages for this reply into the database.
        return cachedPager(PagingConfig(pageSize = 10, prefetchDistance = 0, enablePlaceholders = true, initialLoadSize = 10),
                source = {repliesDao.getRepliesByOwner(replyId)},
                mediator = ReplyRepliesFetcher(replyId,nestedReplyApi,db)
                ).flow
    }

    fun observeReply(replyId:String): Flow<Reply?> =
        repliesDao.observeReply(replyId)

    fun saveReply(replyId:String, reply:CreateReply):LiveData<Resource<Reply>> =
            object :NetworkResource<Reply>(){
            override fun createCall(): Call<Reply?> = saveNestedReply(replyId, reply)
            override fun onSuccess(item:Reply?) {
                super.onSuccess(item)
                // A null body is not cached.
                if(item!=null){
                    appExecutors.diskIO().execute {
                        // The owner id is set before the insert so that the new reply matches the
                        // owner's paged query, and the owner's reply count goes up by one to
                        // match.
                        item.ownerId = replyId
                        repliesDao.insert(item)
                        repliesDao.incrementReplyCount(replyId)
                    }
                }
            }
        }.asLiveData()

    fun unMarkInterested(reply:Reply):LiveData<Resource<Void?>> =
            object :NetworkResource<Void?>(){
                override fun createCall(): Call<Void> = nestedReplyApi.unMarkInteresting(reply.id)
                override fun onSuccess(item:Void?){
                    super.onSuccess(item)
                    // The local flag changes only in the success callback, so a call that does not
                    // succeed leaves the cached reply unchanged.
                    appExecutors.diskIO().execute {
                        repliesDao.unmarkInterested(reply.id)
                    }
                }
            }.asLiveData()

    fun markInterested(reply:Reply):LiveData<Resource<Void?>> =
        object :NetworkResource<Void?>(){
            override fun createCall(): Call<Void> = nestedReplyApi.markInteresting(reply.id)
            override fun onSuccess(item:Void?) {
                super.onSuccess(item)
                appExecutors.diskIO().execute {
                    repliesDao.markInterested(reply.id)
                }
            }
        }.asLiveData()









}
