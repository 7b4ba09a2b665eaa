/*
 * Drives a single-message screen: each value of msgQuery loads a CompleteMessage, which is
 * converted into a Message Resource that the reply state and pinned flags derive from. Reply
 * permission and the private-account notice combine the account with that message through two
 * predicates. Two MediatorLiveData flags compare the shown message's id with the pinned message
 * observed for its channel and for "mytimeline", recomputing when either side changes. Pin and
 * unpin forward to the message repository.
 */
package com.ixretec.ixretec.ui.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CompleteMessage
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer
import com.ixretec.ixretec.auth.Permissions
import com.ixretec.ixretec.mvp.Resource
import com.chainelsbv.ixretec.heusden.R
import util.AbsentLiveData
import app.repository.AccountRepository
import app.repository.EventsRepository
import app.repository.MessageIssueRepository
import app.repository.MessageRepository
import app.repository.ReplyRepository

class ViewMessageViewModel(messageRepo: MessageRepository,
                           eventsRepository: EventsRepository,
                           accountRepository: AccountRepository,
                           issueRepository: MessageIssueRepository,
                           savedStateHandle: SavedStateHandle,
                           repliesRepository: ReplyRepository,
                           private val msgTransformer: CompleteMessageTransformer) : MessageViewModel<Message>(messageRepo, eventsRepository, accountRepository, issueRepository, savedStateHandle, repliesRepository) {

    /**
     * switchMap drops the previous load when msgQuery emits, so only the latest msgId is observed;
     * the reload flag is passed through to getMessage.
     */
    private val completeMessage : LiveData<Resource<CompleteMessage>> = msgQuery.asLiveData().switchMap {
        messageRepo.getMessage(it.msgId, it.reload) }
    val message : LiveData<Resource<Message>> = completeMessage.map {
        // Data is converted only when present. SUCCESS requires converted data and LOADING keeps
        // whatever is available, possibly null. Every other status becomes an error and requires a
        // non-null error.
        val message = it.data?.let {passedMessage ->
            msgTransformer.fromCompleteMessage(passedMessage) }
        when (it.status) {
                Resource.Status.SUCCESS -> Resource.success(message!!)
                Resource.Status.LOADING -> Resource.loading(message)
                else -> Resource.error(it.error!!, message)
            }
        }

    override fun getReplyNoticeId() = R.string.notice_private_message_reply

    /**
     * Reads false while no message is loaded or the flag is null.
     */
    private val repliesDisabled : LiveData<Boolean> = message.map { it.data?.repliesDisabled?: false }
    /**
     * Both flags use the account LiveData from getAccount2 together with message, evaluated by the
     * predicate objects below.
     */
    private val canReply : LiveData<Boolean> = MessageListViewModel.CombinedLiveData(getAccount2(), message, CanReplyPredicate)
    private val isPrivateAccount : LiveData<Boolean> = MessageListViewModel.CombinedLiveData(getAccount2(), message, IsPrivateAccountPredicate)
    override fun isDisabled() = repliesDisabled
    override fun canReply() = canReply
    override fun shouldShowReplyNotice() = isPrivateAccount

    private val pinnedInChannel : MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * Observes the pinned message for the loaded message's channel and group. Without loaded data
     * it falls back to AbsentLiveData.create().
     */
    private val channelPinned: LiveData<Message?> = completeMessage.switchMap {
        it.data?.let { msg ->
            messageRepo.observePinnedMessage(msg.channelId, msg.inGroupId).asLiveData(viewModelScope.coroutineContext)
        } ?: AbsentLiveData.create() }

    /**
     * Does nothing unless pinned is true.
     */
    fun refreshIfPinned(messageID: String, pinned : Boolean){
        if (pinned) {
            getMessageRepository().refreshMessage(messageID)
        }
    }

    /**
     * Same as channelPinned, but uses the fixed channel id "mytimeline" with the message's group.
     */
    private val timelinePinned: LiveData<Message?> = completeMessage.switchMap {
        it.data?.let { msg ->
            messageRepo.observePinnedMessage("mytimeline", msg.inGroupId).asLiveData(viewModelScope.coroutineContext)
        } ?: AbsentLiveData.create() }

    private val pinnedInTimeline : MediatorLiveData<Boolean> = MediatorLiveData()

    init {
        // Each flag is true while the shown message is the pinned message of its channel or timeline
        pinnedInChannel.addSource(channelPinned) {
            // Both sources are observed, so the flag is recomputed when either the pinned message
            // or the shown message changes. Without a pinned message the flag reads false.
            pinnedInChannel.value = it?.id != null && message.value?.data?.id == it?.id
        }
        // The null check keeps the flag false when neither side has an id. Without it, a null
        // pinned id and a null shown id would compare equal. With pinned id "a" and shown id "a",
        // the flag is true.
        pinnedInChannel.addSource(message){
            pinnedInChannel.value = channelPinned.value?.id != null && it?.data?.id == channelPinned.value?.id
        }

        pinnedInTimeline.addSource(timelinePinned) {
            pinnedInTimeline.value = it?.id != null && message.value?.data?.id == it?.id
        }
        pinnedInTimeline.addSource(message){
            pinnedInTimeline.value = timelinePinned.value?.id != null && it?.data?.id == timelinePinned.value?.id
        }

    }
    fun pin(message: Message, channelId: String): LiveData<Resource<Channel>>{
        return getMessageRepository().pin(message, channelId)
    }

    fun unpin(message: Message, channelId: String): LiveData<Resource<Channel>>{
        return getMessageRepository().unPin(message, channelId)
    }

    /**
     * Returns false when the message has no data or the account is null. Otherwise the answer
     * comes from Permissions for the REPLY action.
     */
    private object CanReplyPredicate : Function2<Account?, Resource<out Message>?, Boolean> {
        override fun invoke(account: Account?, msg: Resource<out Message>?): Boolean {
            return msg?.data?.let { message ->
                account?.let {
                    Permissions.canPerform(Permissions.MessageAction.REPLY, message, account)
                }
            } ?: false
        }

    }

    /**
     * Returns true only when message data exists and the account is PRIVATE. A null account yields
     * false.
     */
    private object IsPrivateAccountPredicate : Function2<Account?, Resource<out Message>?, Boolean> {
        override fun invoke(account: Account?, msg: Resource<out Message>?): Boolean {
            return msg?.data?.let {
                account?.visibility == Account.Visibility.PRIVATE
            } ?:false
        }
    }

    fun getPinnedInChannel(): LiveData<Boolean> = pinnedInChannel

    fun getPinnedInTimeline(): LiveData<Boolean> = pinnedInTimeline
}
