/*
 * Repository that moves message data between the remote message, community and timeline APIs and
 * the local message and channel DAOs. Most public methods wrap one API call in a NetworkResource
 * (network only) or a NetworkBoundResource (database plus network) and return it as LiveData.
 * Database writes after a successful call are handed to the diskIO executor. Before storing, each
 * Message is converted to a CompleteMessage by msgTransformer, and inMyTimeline is set from
 * channel.isFollowing. Follow, unfollow and vote do not store their own response; they call
 * refreshMessage to fetch the full message again and update the stored row.
 */
package app.repository

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import app.di.AppExecutors
import app.issue.db.ChannelDao
import app.issue.db.MessageDao
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.Assignee
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CompleteMessage
import com.ixretec.ixretec.api.model.Interest
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.api.model.PinMessageRequest
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.Vote
import com.ixretec.ixretec.api.model.VoteRequest
import com.ixretec.ixretec.api.services.CommunityApi
import com.ixretec.ixretec.api.services.MessagesApi
import com.ixretec.ixretec.api.services.TimelineApi
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class MessageRepository(
    private val appExecutors: AppExecutors,
    private val messagesApi: MessagesApi,
    private val messagesDao: MessageDao,
    private val msgTransformer: CompleteMessageTransformer,
    private val communityApi: CommunityApi,
    private val timelineApi: TimelineApi,
    private val channelDao: ChannelDao
) {
    companion object {
        /**
         * Expansion list sent with every message and timeline fetch here, so that rows written by
         * any path carry the same related data (replies, interest, poll and survey details,
         * permissions).
         */
        private const val fields =
            "latest_replies,latest_interested,latest_registered,poll.latest_votes,survey.questions,survey.latest_submissions,permissions"
    }

    /**
     * Sends the message with the publish flag and stores it only after the server accepts it.
     */
    @MainThread
    fun saveMessage(
        groupId: String,
        msg: Message,
        publish: Boolean
    ): LiveData<Resource<Message>> {
        return object : NetworkResource<Message>() {

            override fun createCall(): Call<Message> {
                return messagesApi.saveMessage(groupId, msg, publish, fields)
            }

            override fun onSuccess(message: Message?) {
                super.onSuccess(message)
                // super.onSuccess runs first so the base class still handles the result. The
                // insert is then dispatched to the disk executor so DAO work stays off the calling
                // thread.
                appExecutors.diskIO().execute { persistMessage(message)}
            }

        }.asLiveData()
    }

    /**
     * The response object is passed to the transformer unchanged. inMyTimeline copies the
     * channel's follow state, for example a followed channel gives true.
     */
    private fun persistMessage(message: Message?) {
        val completeMessage = msgTransformer.toCompleteMessage(message)
        completeMessage.inMyTimeline = completeMessage.channel.isFollowing
        messagesDao.insert(completeMessage)
    }

    @MainThread
    fun getMessage(id: String, fetch: Boolean): LiveData<Resource<CompleteMessage>> {

        // Database-backed read: loadFromDb observes the row by id, and the network result is
        // written back into that row.
        return object : NetworkBoundResource<CompleteMessage, Message>(appExecutors) {

            override fun saveCallResult(item: Message) {
                // IssueV2 messages are not stored
                if (item is IssueV2) return
                val message = msgTransformer.toCompleteMessage(item)
                message.inMyTimeline = message.channel.isFollowing
                // Upsert by count. If countById returns 0 the row is inserted; if it returns 1 or
                // more, the existing row is updated.
                if (messagesDao.countById(message.id) > 0) {
                    messagesDao.update(message)

                } else {
                    messagesDao.insert(message)
                }
            }

            /**
             * Examples: a cached row with fetch=false is served without a request; fetch=true
             * always refetches; no cached row always fetches.
             */
            override fun shouldFetch(data: CompleteMessage?): Boolean {
                return data == null || fetch
            }

            override fun createCall(): Call<Message> {
                return messagesApi.getMessage(id, fields)
            }

            override fun loadFromDb(): LiveData<CompleteMessage> {
                return messagesDao.loadById(id)
            }
        }.asLiveData()
    }

    /**
     * Blocking variant that uses execute() rather than enqueue, so it must run off the main
     * thread. It returns null on an unsuccessful response or an IOException. On success it always
     * inserts, without checking for an existing row.
     */
    fun loadMessage(id: String): Message? {
        try {
            val response = messagesApi.getMessage(id, fields).execute()
            if (response.isSuccessful) {
                val message = response.body()!!
                // Here inMyTimeline is set on the Message before conversion, whereas the other
                // paths set it on the CompleteMessage afterwards.
                message.inMyTimeline = message.channel.isFollowing
                val completeMessage = msgTransformer.toCompleteMessage(message)
                messagesDao.insert(completeMessage)
                return message
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    @MainThread
    fun getMessagesAsResource(
        communityId: String, channelId: String,
        fetch: Boolean
    ): LiveData<Resource<List<CompleteMessage>>> {
        // The caller's fetch flag becomes the loader's reload flag, which both forces a fetch and
        // switches storage to replaceAll.
        return TimelineLoader(fetch, channelId, communityId, appExecutors).asLiveData()
    }

    /**
     * Cold Flow backed by the channel table. It emits again when persistPinned updates the pinned
     * message.
     */
    fun observePinnedMessage(channelId: String, communityId: String): Flow<Message> {
        return channelDao.observePinnedMessage(channelId, communityId)
    }

    /**
     * Network-only lookup; the quick list is never cached.
     */
    @MainThread
    fun getQuicklist(msg: Message): LiveData<Resource<QuickList>> {
        return object : NetworkResource<QuickList>() {
            override fun createCall(): Call<QuickList> {
                return communityApi.getGroup(msg.inGroupId, msg.targets.id, null)
            }
        }.asLiveData()
    }

    fun getRepliedUsers(msg: Message): LiveData<Resource<List<Assignee>>> {
        return object : NetworkResource<List<Assignee>>() {
            override fun createCall(): Call<List<Assignee>> {
                // The null second argument is passed straight to the API call.
                return messagesApi.getRepliedUsers(msg.id, null)
            }
        }.asLiveData()

    }

    /**
     * The unfollow response body is not saved. refreshMessage fetches the complete message so the
     * stored row reflects the new follow state.
     */
    @MainThread
    fun unfollow(msg: Message): LiveData<Resource<Message>> {
        return object : NetworkResource<Message>() {
            override fun createCall(): Call<Message> {
                return messagesApi.unFollowMessage(msg.id)
            }

            override fun onSuccess(message: Message?) {
                super.onSuccess(message)
                refreshMessage(msg.id)
            }
        }.asLiveData()
    }

    @MainThread
    fun follow(msg: Message): LiveData<Resource<Message>> {
        return object : NetworkResource<Message>() {
            override fun createCall(): Call<Message> {
                return messagesApi.followMessage(msg.id)
            }

            override fun onSuccess(message: Message?) {
                super.onSuccess(message)
                refreshMessage(msg.id)
            }
        }.asLiveData()
    }

    /**
     * Fire-and-forget refetch. Failures and unsuccessful responses are silently dropped, leaving
     * the stored row unchanged. On success the write is moved from the callback thread to the disk
     * executor.
     */
    fun refreshMessage(id: String) {
        messagesApi.getMessage(id, fields).enqueue(object : Callback<Message> {
            override fun onResponse(call: Call<Message>, response: Response<Message>) {
                if (response.isSuccessful) {
                    appExecutors.diskIO().execute { saveFetchedMessage(response)}
                }
            }

            override fun onFailure(call: Call<Message>, t: Throwable) {

            }
        })
    }

    /**
     * Update only: a message not already in the table is not added. ISSUEV2 messages are skipped,
     * matching getMessage, which never stores them.
     */
    private fun saveFetchedMessage(response: Response<Message>) {
        val completeMessage = msgTransformer.toCompleteMessage(response.body())
        completeMessage.inMyTimeline = completeMessage.channel.isFollowing
        if (completeMessage.msgType != MsgTypeEnum.ISSUEV2) {
            messagesDao.update(completeMessage)
        }

    }

    @MainThread
    fun saveVote(msg: Message, answerId: Int): LiveData<Resource<Void>> {
        // The request is built once, outside the resource, and captured by createCall.
        val voteRequest = VoteRequest()
        voteRequest.choice = answerId
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return messagesApi.vote(msg.id, voteRequest)
            }

            override fun onSuccess(aVoid: Void?) {
                super.onSuccess(aVoid)
                refreshMessage(msg.id)
            }
        }.asLiveData()
    }

    /**
     * Unlike follow and vote, the local row is changed through a DAO flag instead of a refetch, so
     * the other counts in that row are not refreshed.
     */
    fun markInterested(msg: Message): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return messagesApi.markInteresting(msg.id)
            }

            override fun onSuccess(aVoid: Void?) {
                super.onSuccess(aVoid)
                appExecutors.diskIO().execute { persistInterested(msg)}
            }
        }.asLiveData()
    }

    /**
     * Runs on the disk executor and only flips the interested state for this id.
     */
    private fun persistInterested(msg: Message) {
        messagesDao.markInterested(msg.id)
    }

    @MainThread
    fun unMarkInterested(msg: Message): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return messagesApi.unmarkInteresting(msg.id)
            }

            override fun onSuccess(aVoid: Void?) {
                super.onSuccess(aVoid)
                appExecutors.diskIO().execute { removeInterested(msg)}
            }
        }.asLiveData()
    }

    /**
     * Reverse of persistInterested, also run on the disk executor.
     */
    private fun removeInterested(msg: Message) {
        messagesDao.unmarkInterested(msg.id)
    }

    /**
     * Network-only list of interested entries; the result is not stored.
     */
    @MainThread
    fun getInterestedCompanies(msg: Message): LiveData<Resource<List<Interest>>> {
        return object : NetworkResource<List<Interest>>() {
            override fun createCall(): Call<List<Interest>>{
                return messagesApi.getInterested(msg.id, null)
            }
        }.asLiveData()
    }

    /**
     * The server returns the updated Channel. Its pinnedMessage is written to the channel table,
     * which drives observePinnedMessage.
     */
    @MainThread
    fun pin(msg: Message, channelId: String): LiveData<Resource<Channel>> {
        return object : NetworkResource<Channel>() {
            override fun createCall(): Call<Channel> {
                return timelineApi.pinMessage(
                    msg.inGroupId,
                    channelId, PinMessageRequest(msg.id)
                )
            }

            override fun onSuccess(channel: Channel?) {
                // This override does not call super.onSuccess, unlike saveMessage and the follow
                // methods.
                appExecutors.diskIO().execute { persistPinned(channel!!)}
            }
        }.asLiveData()
    }

    /**
     * Same flow as pin. The channel returned by the server carries whatever pinned state remains
     * after the unpin.
     */
    @MainThread
    fun unPin(msg: Message, channelId: String): LiveData<Resource<Channel>> {
        return object : NetworkResource<Channel>() {
            override fun createCall(): Call<Channel> {
                return timelineApi.unPinMessage(msg.inGroupId, channelId)
            }

            override fun onSuccess(channel: Channel?) {
                appExecutors.diskIO().execute { persistPinned(channel!!)}
            }
        }.asLiveData()
    }

    /**
     * Network-only vote list for the message; the result is not cached.
     */
    @MainThread
    fun getVotes(msg: Message): LiveData<Resource<List<Vote>>> {
        return object : NetworkResource<List<Vote>>() {
            override fun createCall(): Call<List<Vote>> {
                return messagesApi.getVotes(msg.id)
            }
        }.asLiveData()
    }

    /**
     * The row is keyed by the community and channel ids taken from the response, not from the
     * caller's arguments.
     */
    private fun persistPinned(channel: Channel) {
        channelDao.updatePinnedMessage(channel.communityId, channel.id, channel.pinnedMessage)
    }

    /**
     * Pagination: requests the next page of 10 using last.score, converted with toLong, as the
     * cursor. Results are appended with insertAll, never replaced, and failures are ignored.
     */
    @MainThread
    fun fetchTimeline(communityId: String, channelId: String, last: Message) {
        timelineApi.getTimeline(
            communityId,
            channelId,
            fields,
            10,
            null,
            last.score.toLong()
        )
            .enqueue(object : Callback<List<CompleteMessage>> {
                override fun onResponse(
                    call: Call<List<CompleteMessage>>,
                    response: Response<List<CompleteMessage>>
                ) {
                    if (response.isSuccessful) {
                        appExecutors.diskIO().execute { updateTimelineMessages(response)}
                    }
                }

                override fun onFailure(call: Call<List<CompleteMessage>>, t: Throwable) {

                }
            })
    }

    /**
     * Each message gets inMyTimeline before the batch insert so that timeline queries see the
     * flag.
     */
    private fun updateTimelineMessages(response: Response<List<CompleteMessage>>) {
        val completeMessages = response.body()
        for (message in completeMessages!!) {
            message.inMyTimeline = message.channel.isFollowing
        }

        messagesDao.insertAll(completeMessages)
    }

    /**
     * Loads the first timeline page for one channel. Storage and fetching depend on reload: true
     * forces a fetch and replaces the channel's rows; false fetches only when nothing is cached
     * and appends.
     */
    private inner class TimelineLoader(
        private val reload: Boolean, private val channelId: String, private val communityId: String,
        executors: AppExecutors
    ) :
        NetworkBoundResource<List<CompleteMessage>, List<CompleteMessage>>(executors) {


        /**
         * First page only: same page size of 10 as fetchTimeline, with no score cursor.
         */
        override fun createCall(): Call<List<CompleteMessage>> {
            return timelineApi.getTimeline(
                communityId,
                channelId,
                fields,
                10, null, null
            )
        }

        override fun loadFromDb(): LiveData<List<CompleteMessage>> {
            // Reserved ids map to dedicated queries. Any other id, for example "general", falls
            // through to loadChannel.
            when (channelId) {
                "mytimeline" -> return messagesDao.loadMyTimeline(communityId)
                "drafts" -> return messagesDao.loadDrafts(communityId)
                "scheduled" -> return messagesDao.loadScheduled(communityId)
                "all" -> return messagesDao.loadAll(communityId)
            }
            return messagesDao.loadChannel(communityId, channelId)
        }

        override fun saveCallResult(item: List<CompleteMessage>) {
            for (message in item) {
                message.inMyTimeline = message.channel.isFollowing
            }
            // With reload, replaceAll is scoped by channelId so that rows the server no longer
            // returns are dropped. Without it, rows are added or merged by insertAll.
            if (reload) {
                messagesDao.replaceAll(item, channelId)
            } else {
                messagesDao.insertAll(item)
            }
        }

        /**
         * Example: 5 cached rows with reload=false means no request is made. An empty list or null
         * triggers a fetch even without reload.
         */
        override fun shouldFetch(data: List<CompleteMessage>?): Boolean {
            return data == null || data.isEmpty() || reload
        }
    }
}
