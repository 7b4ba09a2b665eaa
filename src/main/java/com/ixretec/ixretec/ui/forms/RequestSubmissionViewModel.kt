/*
 * Exposes one request-form submission, picked by the "submissionId" saved-state key, to the UI and
 * implements the shared reply contract for it. One repository flow of the submission, with null
 * emissions dropped, feeds both the submission LiveData and the paged replies flow. Status names,
 * permitted status transitions and the cancel transition are all derived from the submission
 * LiveData. Replies are sent through the forms repository, while liking and unliking go through
 * the reply repository.
 */
package com.ixretec.ixretec.ui.forms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.replies.ReplyViewModel
import app.repository.AccountRepository
import app.repository.ReplyRepository
import app.repository.RequestFormsRepository
import util.AbsentLiveData
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.model.WorkflowTransition
import com.ixretec.ixretec.mvp.Resource
import com.chainelsbv.ixretec.heusden.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

class RequestSubmissionViewModel(
    savedStateHandle: SavedStateHandle,
    accountRepository: AccountRepository,
    private val repliesRepository: ReplyRepository,
    private val formsRepo: RequestFormsRepository,
) : ViewModel(), ReplyViewModel {
    /**
     * The saved-state entry must exist when the view model is built; a missing id throws here.
     */
    private val submissionFlow = formsRepo.observeSubmission(savedStateHandle["submissionId"]!!).filterNotNull()
    val submission: LiveData<RequestSubmission> =
        submissionFlow.distinctUntilChanged().asLiveData(viewModelScope.coroutineContext)
    /**
     * Keeps only ids of status-change transitions, so transitions "cancel" (no status change) and
     * "done" (status change) give ["done"].
     */
    val statusNames: LiveData<List<String>> = submission.map { submission ->
        submission.transitions.filter { it.isStatusChange }.map { it.id }
    }
    val statusTransitions: LiveData<List<WorkflowTransition>> = submission.map {
        // Without this permission string the UI gets an empty list, although statusNames still
        // lists the same ids.
        if (it.permissions.contains("request_forms.submission.status.edit")) {
            it.transitions.filter { it.isStatusChange }
        } else {
            listOf()
        }
    }
    val cancelTransition: LiveData<WorkflowTransition?> = submission.map { it.transitions.firstOrNull { it.id == "cancel" } }

    private val account: LiveData<Account> = accountRepository.currentAccountFlow().asLiveData()
    private val repliesDisabled = MutableLiveData<Boolean>(false)
    /**
     * canReply() returns this, so replying is allowed whenever at least one status-change
     * transition exists, whatever the edit permission.
     */
    private val canChangeStatus: LiveData<Boolean> = statusNames.map { it.isNotEmpty() }
    private val replyNoticeShown = MutableLiveData(false)
    private val replyId = MutableLiveData<String?>(null)
    private val privacyLabelRes = R.string.privacy

    // Paged replies of the current submission, re-queried whenever the submission changes
    private val replyResults = submissionFlow.distinctUntilChanged().flatMapLatest {
        formsRepo.getReplies(it.id)
    }.cachedIn(viewModelScope)

    override fun isDisabled() = repliesDisabled
    override fun getAccount() = account
    override fun canReply() = canChangeStatus
    override fun getReplyId() = replyId
    override fun getReplyNoticeId() = privacyLabelRes
    override fun shouldShowReplyNotice() = replyNoticeShown

    override fun getReplyFlow(): Flow<PagingData<Reply>> = replyResults

    override fun sendReply(text: String): LiveData<Resource<Reply>> {
        // Until the first submission arrives, value is null and an AbsentLiveData is returned
        // without saving.
        return submission.value?.let {
            formsRepo.saveReply(it.id, CreateReply(text))
        } ?: AbsentLiveData.create()
    }

    fun likeReply(reply: Reply?): LiveData<Resource<Void>> {
        // A null reply throws here, so callers must pass a loaded reply.
        return repliesRepository.markInterested(reply!!)
    }

    fun refreshSubmission(submissionId: String): LiveData<Resource<RequestSubmission>> = liveData {
        // Observers get a loading state with no data before the repository result.
        emit(Resource.loading(null))
        emit(formsRepo.refreshSubmission(submissionId))
    }

    fun unlikeReply(reply: Reply?): LiveData<Resource<Void>> = repliesRepository.unMarkInterested(reply!!)
}
