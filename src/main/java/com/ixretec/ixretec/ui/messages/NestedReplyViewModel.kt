/*
 * Backs a screen that shows one reply and its nested replies, and feeds the shared reply composer
 * through ReplyViewModel. The reply id is read from the saved state under "replyId". The observed
 * reply drives the reply permission and the paged list of nested replies. The account flow drives
 * the private-reply notice. Flows are turned into LiveData bound to the view model scope.
 */
package com.ixretec.ixretec.ui.messages

import androidx.paging.PagingData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.NestedReplyRepository
import app.replies.ReplyViewModel
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.mvp.Resource
import com.chainelsbv.ixretec.heusden.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class NestedReplyViewModel(
    private val nestedRepliesRepository: NestedReplyRepository,
    private val accountRepository: AccountRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), ReplyViewModel {
    /**
     * The non-null assertion throws at construction if "replyId" is missing. filterNotNull drops
     * null emissions, so the mappers below always receive a reply.
     */
    val reply = nestedRepliesRepository.observeReply(
        savedStateHandle.get<String>("replyId")!!
    ).filterNotNull()

    val accountFlow = accountRepository.observeAccount()

    private val accountLiveData = accountFlow.asLiveData(viewModelScope.coroutineContext)
    /**
     * Emits false once and nothing else, so this screen never reports replies as disabled.
     */
    private val repliesDisabled = liveData { emit(false) }

    // Replying is only possible with the reply owner's post permission
    private val canReplyLiveData = reply
        .map { it.permissions.contains("replyowner.post.reply") }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Only the account visibility decides the result and the reply value is ignored. Because of
     * combine, nothing is emitted until both flows have emitted at least once.
     */
    private val shouldShowReplyPrivacy = combine(accountFlow, reply) { account, reply ->
        account?.visibility == Account.Visibility.PRIVATE
    }.asLiveData(viewModelScope.coroutineContext)

    private val replyNoticeId = R.string.notice_private_message_reply

    private val replyIdLiveData = MutableLiveData<String>(null)

    override fun isDisabled(): LiveData<Boolean> = repliesDisabled
    override fun getAccount(): LiveData<Account?> = accountLiveData
    override fun canReply(): LiveData<Boolean> = canReplyLiveData
    override fun getReplyId(): MutableLiveData<String> = replyIdLiveData
    override fun getReplyNoticeId(): Int = replyNoticeId
    /**
     * Takes the id from the saved state rather than from the reply flow, so sending does not wait
     * for the reply to load.
     */
    override fun sendReply(text: String): LiveData<Resource<Reply>> =
        nestedRepliesRepository.saveReply(
            savedStateHandle.get<String>("replyId")!!,
            CreateReply(text)
        )


    override fun shouldShowReplyNotice(): LiveData<Boolean> = shouldShowReplyPrivacy

    fun markInterested(reply: Reply?): LiveData<Resource<Void?>> =
        nestedRepliesRepository.markInterested(reply!!)

    fun unMarkInterested(reply: Reply?): LiveData<Resource<Void?>> =
        nestedRepliesRepository.unMarkInterested(reply!!)

    /**
     * flatMapLatest cancels the previous pager and starts a new one each time the reply re-emits.
     */
    private val replyResultsFlow = reply.flatMapLatest {
        nestedRepliesRepository.nestedRepliesPager(it.id)
    }

    override fun getReplyFlow(): Flow<PagingData<Reply>> = replyResultsFlow
}
