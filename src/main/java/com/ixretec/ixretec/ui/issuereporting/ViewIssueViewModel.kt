/*
 * Drives the screen for one issue shown as a message thread. Each message request from the base
 * class's msgQuery loads the issue. The issue's group then loads its issue-reporting service. The
 * account, issue and service together decide whether replying is allowed, and the account and
 * issue decide whether a notice about replying is shown.
 */
package com.ixretec.ixretec.ui.issuereporting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.repository.AccountRepository
import app.repository.EventsRepository
import app.repository.IssueRepository
import app.repository.MessageIssueRepository
import app.repository.MessageRepository
import app.repository.ReplyRepository
import app.repository.ServicesRepository
import util.AbsentLiveData
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.IxretecService
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.RateIssue
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.model.WorkflowTransition
import com.ixretec.ixretec.auth.IssueAction
import com.ixretec.ixretec.auth.IssuePermissions
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.messages.MessageListViewModel
import com.ixretec.ixretec.ui.messages.MessageViewModel
import com.chainelsbv.ixretec.heusden.R

class ViewIssueViewModel(
    messageRepo: MessageRepository,
    eventsRepository: EventsRepository,
    accountRepository: AccountRepository,
    issueRepository: MessageIssueRepository,
    savedStateHandle: SavedStateHandle,
    repliesRepository: ReplyRepository,
    private val issueReportingRepository: IssueRepository,
    private val serviceRepository: ServicesRepository
) : MessageViewModel<IssueV2>(
    messageRepo,
    eventsRepository,
    accountRepository,
    issueRepository,
    savedStateHandle,
    repliesRepository
) {

    // Reloads the issue for every requested message
    val issue: LiveData<Resource<IssueV2>> = msgQuery
        .asLiveData()
        .switchMap { request ->
            issueReportingRepository.getIssue(request.msgId, request.reload)
        }

    /**
     * The service is looked up by the issue's inGroupId with the same ISSUEREPORTING type and
     * false flag as the list screen. While the issue resource has no data, an AbsentLiveData is
     * used instead of a lookup. The map reduces each Resource to its data, so consumers see a
     * Service or null.
     */
    val service: LiveData<Service?> = issue.switchMap {
        (if (it.data != null) {
            serviceRepository.getIxretecService(it.data.inGroupId, IxretecService.ISSUEREPORTING, false)
        } else {
            AbsentLiveData.create()
        }).map { resource: Resource<Service>? -> resource?.data }
    }

    /**
     * The issue resource is turned into its allowed status transitions by
     * StatusChangeTransitionsMapper each time the issue emits.
     */
    private val workflowTransitions : LiveData<List<WorkflowTransition>> = issue.map(StatusChangeTransitionsMapper)


    /**
     * Passes the three sources to ReplyAllowedPredicate, so reply permission depends on the
     * account, the loaded issue and its service.
     */
    private val replyAllowed = MessageViewModel.TripleSourceLiveData(account, issue, service, ReplyAllowedPredicate)

    private val repliesDisabled = MutableLiveData(false)

    override fun isDisabled(): LiveData<Boolean> = repliesDisabled

    override fun canReply(): LiveData<Boolean> = replyAllowed

    override fun getReplyNoticeId(): Int = R.string.notice_private_issue_reply

    /**
     * Only a true flag calls markRead. A false flag does nothing, so this method never marks a
     * message unread.
     */
    fun updateMessageReadStatus(messageID : String, isReadFlag: Boolean){
        if (isReadFlag){
            issueReportingRepository.markRead(messageID)
        }
    }

    /**
     * Feeds shouldShowReplyNotice through PublicIssuePrivateAccountPredicate.
     */
    private val isPrivateAccountOnPublicIssue: LiveData<Boolean> =
        MessageListViewModel.CombinedLiveData(
            account,
            issue,
            PublicIssuePrivateAccountPredicate
        )

    override fun shouldShowReplyNotice(): LiveData<Boolean> = isPrivateAccountOnPublicIssue

    fun rateIssue(issue: IssueV2, rating: Int): LiveData<Resource<RateIssue>> {
        return issueReportingRepository.rateResolvedIssue(issue, rating)
    }

    private object ReplyAllowedPredicate :
        Function3<Account?, Resource<IssueV2>?, Service?, Boolean> {
        override fun invoke(
            account: Account?,
            issue: Resource<IssueV2>?,
            service: Service?
        ): Boolean {
            // A missing account or missing issue data gives false without asking IssuePermissions.
            // A null service is still passed through to the permission check.
            return if (issue?.data == null || account == null) {
                false
            } else {
                IssuePermissions.isAllowed(
                    IssueAction.REPLY,
                    service,
                    account,
                    issue.data
                )
            }
        }
    }

    private object PublicIssuePrivateAccountPredicate :
        Function2<Account?, Resource<IssueV2>?, Boolean> {
        override fun invoke(account: Account?, issueResource: Resource<IssueV2>?): Boolean {
            val issue = issueResource?.data;
            if (issue == null || account == null) {
                return false
            }
            val categoryVisibility = issue.category.visibility
            // For example, a PUBLIC category with a PRIVATE account gives true. A PUBLIC category
            // with any other account visibility, or any non-PUBLIC category, gives false.
            return categoryVisibility == IssueCategory.Visibility.PUBLIC && account.visibility == Account.Visibility.PRIVATE
        }
    }


    // Only users allowed to edit the submission status get the status-changing transitions
    private object StatusChangeTransitionsMapper : Function1<Resource<IssueV2>, List<WorkflowTransition>> {
        override fun invoke(input: Resource<IssueV2>): List<WorkflowTransition> {

            // Comparing with true turns null data, null permissions or an absent permission string
            // into false.
            val canChangeStatus = (input.data?.permissions?.contains("request_forms.submission.status.edit") == true)

            return if( canChangeStatus ) {
                // This branch is reached only when canChangeStatus is true, which means data was
                // non-null. It keeps just the transitions flagged isStatusChange.
                input.data.transitions.filter { it.isStatusChange }
            } else {
                emptyList()
            }
        }
    }

}
