/*
 * Provides the shared base for message screens by turning message, reply, event, issue and account
 * repository calls into methods a view can invoke. Account and community come from repository
 * flows as LiveData tied to viewModelScope. Most actions forward to one repository and return its
 * result, usually a LiveData of Resource. Subclasses reach the message and account repositories
 * through protected getters.
 */
package com.ixretec.ixretec.ui.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Presence
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.Status
import com.ixretec.ixretec.mvp.Resource
import app.repository.AccountRepository
import app.repository.EventsRepository
import app.repository.MessageIssueRepository
import app.repository.MessageRepository
import app.repository.ReplyRepository

abstract class AbstractMessageViewModel(private var messageRepo: MessageRepository,
                                        private val eventsRepository: EventsRepository,
                                        private var accountRepository: AccountRepository,
                                        private val issueRepository: MessageIssueRepository,
                                        private val repliesRepository: ReplyRepository) : ViewModel() {

    /**
     * This and currentAccount below wrap the same currentAccountFlow() in separate LiveData
     * instances; getAccount returns currentAccount and getAccount2 returns this one.
     */
    private val account : LiveData<Account> = accountRepository.currentAccountFlow().asLiveData(viewModelScope.coroutineContext)
    private val community : LiveData<CommunityEntity> = accountRepository.communityFlow().asLiveData(viewModelScope.coroutineContext)
    // not sure what difference between account and currentAccount
    private val currentAccount : LiveData<Account> = accountRepository.currentAccountFlow().asLiveData(viewModelScope.coroutineContext)
    fun getAccount() = currentAccount
    fun getAccount2() = account
    fun getCommunity() = community

    protected fun getMessageRepository() = messageRepo
    protected fun getAccountRepository() = accountRepository
    /**
     * The reply, message and question actions take nullable arguments but need non-null ones: the
     * !! throws NullPointerException on null before any repository call.
     */
    fun unlikeReply(reply: Reply?) = repliesRepository.unMarkInterested(reply!!)
    fun likeReply(reply: Reply?) = repliesRepository.markInterested(reply!!)
    /**
     * The current account is read when the returned LiveData first becomes active, not when this
     * method is called. A missing account throws inside the builder; otherwise the repository's
     * result is forwarded through emitSource.
     */
    fun unRegisterEvent(event: Event) : LiveData<Resource<Boolean>> = liveData {

        val acc = getAccountRepository().currentAccount()!!
        emitSource(eventsRepository.unregisterEvent(event,acc ))
    }

    fun updatePresence(event: Event, presence: Presence) = eventsRepository.updatePresence(event, presence)
    fun followMessage(message: Message?) : LiveData<Resource<Message>> = messageRepo.follow(message!!)
    fun likeMessage(message: Message?) : LiveData<Resource<Void>> = messageRepo.markInterested(message!!)
    fun unfollowMessage(message: Message?) : LiveData<Resource<Message>> {
        return messageRepo.unfollow(message!!)
    }
    fun unlikeMessage(message: Message?) : LiveData<Resource<Void>> = messageRepo.unMarkInterested(message!!)
    fun updateIssueStatus(issue: Issue, status: Status) : LiveData<Resource<Void>> = issueRepository.updateStatus(issue, status)
    fun answerQuestion(question: Question?, answerId: Int) = messageRepo.saveVote(question!!, answerId)


}
