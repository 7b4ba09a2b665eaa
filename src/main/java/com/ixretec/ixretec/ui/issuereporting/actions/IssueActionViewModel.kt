/*
 * Backs the issue action screens. An issue id drives loading of the issue, and the loaded issue
 * drives loading of its issue-reporting service. The service and the current assignees together
 * feed a paged search for candidate assignees. setIssueId must be called before anything loads.
 * uploadFiles and saveAssignees also need the issue to have loaded. The user's selection lives in
 * selectedAssignees: setAssignees seeds it, addAssignee and removeAssignee edit it, and
 * saveAssignees sends it.
 */
package com.ixretec.ixretec.ui.issuereporting.actions

import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Assignee
import com.ixretec.ixretec.api.model.IxretecService
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.EditAssignee
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.IssueReportingConfig
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.api.model.SearchResultHolder
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import util.AbsentLiveData
import app.repository.IssueRepository
import app.repository.MembersRepository
import app.repository.ReplyRepository
import app.repository.ServicesRepository

class IssueActionViewModel(
    private val issueRepo: IssueRepository,
    private val serviceRepo: ServicesRepository,
    private val membersRepo: MembersRepository,
    private val replyRepo: ReplyRepository
) : ViewModel() {

    private data class AssigneeQuery(val existingAssignees: List<SearchResultHolder<Account>>? = null, val service: Service? = null)

    private val issueId = MutableLiveData<String>()
    /**
     * Nothing is fetched until setIssueId supplies an id, and each new id starts a fresh fetch.
     */
    val issueResource: LiveData<Resource<IssueV2>> = issueId.switchMap { issueId -> fetchIssue(issueId) }

    /**
     * Every issue resource, including loading states, triggers a service lookup. While the issue
     * has no data, an absent LiveData keeps the service unset.
     */
    private val serviceResource: LiveData<Resource<Service>> = issueResource.switchMap { r ->
        fetchServiceForIssue(r)
    }
    /**
     * Only the data is kept, and repeated equal services are dropped so they do not restart the
     * assignee search.
     */
    private var service: Flow<Service?> = serviceResource.map { it: Resource<Service>? -> it?.data }.asFlow().distinctUntilChanged()

    /**
     * Issue updates that leave the assignees unchanged are dropped here for the same reason.
     */
    private val existingAssignees: Flow<List<SearchResultHolder<Account>>?> = AssigneeSearchFlow(issueResource.asFlow())
        .distinctUntilChanged()

    /**
     * combine emits nothing until both flows have produced a value, then emits again whenever
     * either one changes.
     */
    private val assigneeQuery = service.combine(existingAssignees) { svc, existing ->
        AssigneeQuery(existing, svc)

    }

    /**
     * flatMapLatest cancels the previous search when the query changes. cachedIn keeps the loaded
     * pages in viewModelScope so collecting again does not restart the search.
     */
    val assigneeResults: Flow<PagingData<ProfileListItem>> = assigneeQuery.flatMapLatest {
        val existing = it.existingAssignees
        val svc = it.service
        return@flatMapLatest if (svc != null && existing != null) {
            // If the service has no assignee group, an empty wg value is sent.
            val wg = (svc.config as IssueReportingConfig).assigneeGroup?.id
            // Restrict the member search to the service's assignee working group
            membersRepo.searchMembers(MembersRepository.MemberListQuery(svc.communityId, SearchResponseType.ACCOUNTS, mapOf("wg" to wg.orEmpty()), true, existing))
        } else {
            // Until both the service and the assignees are known, an empty page is returned with
            // refresh reported as Loading.
            flowOf(PagingData.empty(LoadStates(LoadState.Loading, LoadState.NotLoading(false), LoadState.NotLoading(false))))
        }
    }.cachedIn(viewModelScope)

    /**
     * Keyed by account id, so adding an account that is already selected replaces its entry
     * instead of duplicating it.
     */
    val selectedAssignees = MutableStateFlow<Map<String, ProfileListItem>>(emptyMap())

    fun setIssueId(issueId: String) {
        // Skipping an unchanged id avoids re-triggering the switchMap and fetching the issue
        // again.
        if(this.issueId.value == null || this.issueId.value != issueId) {
            this.issueId.value = issueId
        }
    }

    /**
     * Replaces the whole selection; if two assignees share an account id, the later one wins.
     */
    fun setAssignees(assignees: List<Assignee>){
        selectedAssignees.value = assignees.map { ProfileListItem.fromAccount(it.account, it.company) }.let { items ->
            buildMap<String, ProfileListItem> { items.forEach { put(it.id, it) } }
        }
    }

    fun removeAssignee(item: ProfileListItem) {
        selectedAssignees.value = selectedAssignees.value.minus(item.id)
    }

    fun addAssignee(item: ProfileListItem) {
        selectedAssignees.value = selectedAssignees.value.plus(item.id to item)
    }

    /**
     * Requires issueResource to already hold loaded issue data.
     */
    fun uploadFiles(files: List<File>) = issueRepo.addAttachments(issueResource.value!!.data!!, files)

    fun saveAssignees(): LiveData<Resource<Void>> =
        issueRepo.editAssignees(issueResource.value!!.data!!, selectedAssignees.value.values.map { EditAssignee(it.id, it.companyId) })

    fun createReply(issueId: String, text: String): LiveData<Resource<Reply>> =
        replyRepo.saveReply(issueId, CreateReply(text))

    private fun fetchServiceForIssue(r: Resource<IssueV2>?): LiveData<Resource<Service>> =
        r?.data?.let {
            serviceRepo.getIxretecService(it.inGroupId, IxretecService.ISSUEREPORTING, false)
        } ?: AbsentLiveData.create()

    private fun fetchIssue(issueId: String): LiveData<Resource<IssueV2>> {
        return issueRepo.getIssue(issueId, false)
    }
}
