/*
 * Provides the message timeline of the selected channel, plus actions on single messages. The
 * selected channel and a refreshing flag both feed query, a TimelineQuery. Each new query is
 * switched to a repository source, and the complete messages are then mapped to plain messages
 * with their status kept. Other streams are derived from the selected channel. The actions
 * delegate to the base class and widen their results.
 */
package com.ixretec.ixretec.ui.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.repository.AccountRepository
import app.repository.ChannelRepository
import app.repository.EventsRepository
import app.repository.MessageIssueRepository
import app.repository.MessageRepository
import app.repository.ReplyRepository
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CompleteMessage
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Presence
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer
import com.ixretec.ixretec.mvp.Resource
import util.AbsentLiveData

class MessageListViewModel(
    messageRepo: MessageRepository,
    eventsRepository: EventsRepository,
    accountRepository: AccountRepository,
    issueRepository: MessageIssueRepository,
    msgTransformer: CompleteMessageTransformer,
    channelRepository: ChannelRepository,
    repliesRepository: ReplyRepository
) : AbstractMessageViewModel(messageRepo, eventsRepository, accountRepository, issueRepository, repliesRepository) {
    /**
     * One timeline request: which channel to load and whether to force a reload. A null channel
     * loads nothing.
     */
    data class TimelineQuery(val channel: Channel?, val reload: Boolean)

    /**
     * Starts at false, so once query is observed it first gets a query with reload false, before
     * any refresh.
     */
    private val refreshing = MutableLiveData<Boolean>().apply { value = false }
    private val query = MediatorLiveData<TimelineQuery?>()

    /**
     * Each new query swaps the list to the repository source for that query and drops the previous
     * source.
     */
    private val completeMessageList = query.switchMap { q -> loadMessages(messageRepo, q) }
    val messages = completeMessageList.map { r: Resource<List<CompleteMessage>>? -> transformMessages(msgTransformer, r) }


    private val channel = channelRepository.getSelectedChannel();
    /**
     * Emits only when the latest message differs by equals, not on every channel update.
     */
    val latestMessage = channel.map { it?.latestMessage }.distinctUntilChanged()

    val selectedMessage = channelRepository.getLatestMessage();

    /**
     * Recomputes from the last value of each source whenever either one emits. A side that has not
     * emitted yet is passed as null, so source1 emitting 3 first gives combine(3, null).
     */
    class CombinedLiveData<T, K, S>(source1: LiveData<T>, source2: LiveData<K>, private val combine: (data1: T?, data2: K?) -> S)
        : MediatorLiveData<S>() {

        private var data1: T? = null
        private var data2: K? = null

        init {
            super.addSource(source1) {
                data1 = it
                value = combine(data1, data2)
            }
            super.addSource(source2) {
                data2 = it
                value = combine(data1, data2)
            }
        }

        /**
         * Throws, so the two sources set in init stay the only ones; init calls super.addSource to
         * get past this.
         */
        override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
            throw UnsupportedOperationException()
        }

        override fun <T : Any?> removeSource(toRemote: LiveData<T>) {
            throw UnsupportedOperationException()
        }
    }

    private fun loadMessages(
        repository: MessageRepository,
        q: TimelineQuery?): LiveData<Resource<List<CompleteMessage>>> {
        val channel = q?.channel
        // Without a query or a channel the list stays empty through AbsentLiveData, as when
        // refreshing emits before any channel has arrived.
        return if (q != null && channel != null) {
            repository.getMessagesAsResource(channel.communityId, channel.id, q.reload)
        } else {
            AbsentLiveData.create()
        }
    }

    /**
     * Keeps the status and converts the data. Loading and error keep any data they carry, success
     * expects data, and a null resource counts as loading with an empty list.
     */
    private fun transformMessages(transformer : CompleteMessageTransformer, r : Resource<List<CompleteMessage>>?) : Resource<List<Message>> {
        return r?.let {
            val data =
                it.data?.let { d -> transformer.fromCompleteMessage(d) }
            when (it.status) {
                Resource.Status.SUCCESS ->
                    Resource.success(data!!)
                Resource.Status.LOADING ->
                    Resource.loading(data)
                else ->
                    Resource.error(it.error!!, data)
            }
        } ?: Resource.loading(emptyList())
    }

    init {
        // Both sources feed query only while it has an active observer, which arrives through
        // messages.
        query.addSource(channel) { c -> onChannelChanged( c ) }
        query.addSource(refreshing) { c -> onRefreshingChanged( c ) }
    }

    private fun onChannelChanged( c : Channel? ) {
        c?.let {
            val q = query.value
            // A new query is made only when id or communityId change, so other channel updates,
            // such as a new latest message, do not reload. The reload flag is kept: with reload
            // true, switching channel still loads with reload true.
            if (q?.channel?.id != c.id || q.channel?.communityId != c.communityId) {
                query.value = q?.copy(channel = it) ?: TimelineQuery(it, false)
            }
        }
    }
    private fun onRefreshingChanged( reload : Boolean ) {
        val q = query.value
        // Always sets a new query, so every refreshing value is passed on, even a repeated true.
        // Before a channel is known it stores the flag with a null channel, and onChannelChanged
        // copies it later.
        val r = q?.copy( reload = reload ) ?: TimelineQuery(null, reload )
        query.value = r
    }

    fun setRefreshing(refreshing : Boolean) {
        this.refreshing.value = refreshing
    }

    /**
     * Loads the page after the last message shown. Needs messages and channel to already hold
     * values. An empty list does nothing.
     */
    fun loadNextPage() {
        // The last shown message is the anchor that fetchTimeline pages from.
        val last = messages.value!!.data?.lastOrNull()
        if (last != null) {
            getMessageRepository().fetchTimeline(channel.value!!.communityId, channel.value!!.id, last)
        }
    }

    fun refresh() {
        // Goes through onRefreshingChanged and produces a query with reload true for the current
        // channel.
        refreshing.value = true
    }

    /**
     * The pinned message of the selected channel.
     */
    fun pinnedMessage(): LiveData<Message?> = channel.map { it?.pinnedMessage }

    /**
     * The next scheduled message of the selected channel, while it has scheduled messages.
     */
    fun upcomingMessage(): LiveData<Message?> = channel.map { c ->
        c?.latestMessage?.takeIf { c.scheduledCount > 0 && it.scheduledAt != null }
    }

    /**
     * Each action calls the matching base-class method and only widens its result type through
     * anyResult.
     */
    fun markInteresting(message: Message): LiveData<Resource<Any?>> = likeMessage(message).anyResult()

    fun unmarkInteresting(message: Message): LiveData<Resource<Any?>> = unlikeMessage(message).anyResult()

    fun vote(question: Question, option: Int): LiveData<Resource<Any?>> = answerQuestion(question, option).anyResult()

    fun attend(event: Event, presence: Presence): LiveData<Resource<Any?>> =
        updatePresence(event, presence).anyResult()

    fun unattend(event: Event): LiveData<Resource<Any?>> = unRegisterEvent(event).anyResult()

    /**
     * The journal only tells success from failure, so the results are observed without their data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun LiveData<out Resource<*>>.anyResult() = this as LiveData<Resource<Any?>>

}
