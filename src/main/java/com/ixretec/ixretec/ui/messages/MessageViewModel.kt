/*
 * Keeps the message id from the SavedStateHandle key "messageId" in a state flow that drives
 * everything else in this base view model for one message and its replies. The id feeds a query
 * flow, which pairs it with a reload flag for subclasses, and a paged replies flow loaded from the
 * reply repository. sendReply reads the same id's current value. switchCompany reports its
 * progress as a Resource through LiveData.
 */
package com.ixretec.ixretec.ui.messages

import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.replies.ReplyViewModel
import app.repository.AccountRepository
import app.repository.EventsRepository
import app.repository.MessageIssueRepository
import app.repository.MessageRepository
import app.repository.ReplyRepository
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

abstract class MessageViewModel<MsgType : Message>(
    messageRepo: MessageRepository,
    eventsRepository: EventsRepository,
    accountRepository: AccountRepository,
    issueRepository: MessageIssueRepository,
    savedStateHandle: SavedStateHandle,
    private val repliesRepository: ReplyRepository
) : AbstractMessageViewModel(messageRepo, eventsRepository, accountRepository, issueRepository, repliesRepository),
    ReplyViewModel {

    /**
     * The eager start with a null initial value lets .value be read at once, which sendReply
     * relies on; it stays null until the handle holds an id.
     */
    private val messageIdFlow = savedStateHandle.getLiveData<String>("messageId")
        .asFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    data class ViewMessageQuery(val msgId: String, val reload: Boolean)

    private val reloadFlag = MutableStateFlow(false)

    /**
     * Emits only once a non-null id exists, then again when either the id or the flag changes; the
     * flag starts false, so the first query is (id, false) and startReload then gives (id, true).
     * Setting the flag to its current value emits nothing, since MutableStateFlow drops equal
     * values.
     */
    private val msgQueryFlow: Flow<ViewMessageQuery> =
        messageIdFlow.filterNotNull().combine(reloadFlag) { msgId, reload ->
            ViewMessageQuery(msgId, reload)
        }

    protected val msgQuery: Flow<ViewMessageQuery>
        get() = msgQueryFlow

    fun startReload() {
        reloadFlag.value = true
    }

    fun stopReload() {
        reloadFlag.value = false
    }

    /**
     * The replies to be shown to the user.
     */
    private val repliesFlow: Flow<PagingData<Reply>> =
        messageIdFlow
        .filterNotNull()
        .flatMapLatest { msgId ->
            repliesRepository.getReplies(msgId)
        }
            .cachedIn(viewModelScope)

    fun switchCompany(company: String): LiveData<Resource<Unit>> = liveData(viewModelScope.coroutineContext) {
        // Observers always see loading first, then success once the switch returns, or the error.
        emit(Resource.loading(Unit))
        try {
            getAccountRepository().switchCompany(company)
            emit(Resource.success(Unit))
        } catch (e: Throwable) {
            emit(Resource.error(ApiResponse<Unit>(e).error, null))
        }
    }

    /**
     * A live data object that produces a triple value change when any of the sources
     * change.
     */
    class TripleSourceLiveData<L1, L2, L3, S>(
        source1: LiveData<L1>,
        source2: LiveData<L2>,
        source3: LiveData<L3>,
        private val combine: (L1?, L2?, L3?) -> S
    ) : MediatorLiveData<S>() {
        /**
         * These hold the latest value of each source, and a source that has not emitted yet
         * reaches combine as null: a first emission b from source2 gives combine(null, b, null).
         */
        private var first: L1? = null
        private var second: L2? = null
        private var third: L3? = null

        /**
         * Both public source methods throw, so the sources stay fixed to the three given, and the
         * init block registers them through super to get past this.
         */
        override fun <T : Any?> addSource(source: LiveData<T>, onChanged: Observer<in T>) {
            throw UnsupportedOperationException()
        }

        override fun <T : Any?> removeSource(toRemote: LiveData<T>) {
            throw UnsupportedOperationException()
        }

        init {
            super.addSource(source1) {
                first = it
                value = combine(it, second, third)
            }
            super.addSource<L2>(source2) {
                second = it
                value = combine(first, it, third)
            }
            super.addSource<L3>(source3) {
                third = it
                value = combine(first, second, it)
            }
        }
    }

    /**
     * Starts empty and is handed out as mutable, so callers of getReplyId can set it directly.
     */
    private val replyId = MutableLiveData<String>(null)
    override fun getReplyId(): MutableLiveData<String> = replyId

    override fun sendReply(text: String): LiveData<Resource<Reply>> {
        val reply = CreateReply(text)
        // This requires a message id to be present, because the !! throws while the state flow
        // still holds null.
        return repliesRepository.saveReply(messageIdFlow.value!!, reply)
    }

    /**
     * flatMapLatest drops the previous message's paging when the id changes, and cachedIn keeps
     * loaded pages in viewModelScope so a new collector reuses them.
     */
    override fun getReplyFlow(): Flow<PagingData<Reply>> = repliesFlow
}
