package com.ixretec.ixretec.ui.issuereporting.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueFilters
import com.ixretec.ixretec.api.model.IssueStatus
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.services.CommunityApi
import java.io.IOException

/**
 * The filters being edited in the filter dialog. They reach the issue lists only when the dialog
 * applies them; each change here makes a new [IssueFilters].
 */
class IssueFilterViewModel(private val communityApi: CommunityApi) : ViewModel() {

    private val _filters = MutableLiveData<IssueFilters?>()

    val filters: LiveData<IssueFilters?>
        get() = _filters

    /**
     * The issue-reporting service; its community is the one searched for profiles.
     */
    private var service: Service? = null

    private val current: IssueFilters
        get() = _filters.value ?: IssueFilters()

    fun setService(service: Service) {
        this.service = service
    }

    fun setFilters(filters: IssueFilters) {
        _filters.value = filters
    }

    /**
     * An empty number means no issue-number filter.
     */
    fun setIssueNumber(issueNumber: String?) {
        _filters.value = current.copy(issueNumber = issueNumber?.ifEmpty { null })
    }

    fun setAssigneeAccount(account: Account, selected: Boolean) {
        val ids = current.assigneeAccount
        _filters.value = current.copy(assigneeAccount = if (selected) ids + account.id else ids - account.id)
    }

    fun setReportedByAccount(account: Account, selected: Boolean) {
        val ids = current.reportedByAccount
        _filters.value = current.copy(reportedByAccount = if (selected) ids + account.id else ids - account.id)
    }

    fun setStatus(status: IssueStatus, selected: Boolean) {
        val statuses = current.status
        _filters.value = current.copy(status = if (selected) statuses + status else statuses - status)
    }

    fun setCreatedAt(createdAt: String?) {
        _filters.value = current.copy(createdAt = createdAt)
    }

    fun setLastActivity(lastActivity: String?) {
        _filters.value = current.copy(lastActivity = lastActivity)
    }

    /**
     * A picked account is kept with the account filters, a company or household with the company
     * filters; the item itself is kept to show it again.
     */
    fun addReportedByItem(item: ProfileListItem?) {
        item ?: return
        val filters = current
        _filters.value = if (item.profileType == ProfileListItem.TYPE.ACCOUNT) {
            filters.copy(
                reportedByAccount = filters.reportedByAccount + item.id,
                reportedByAccountItems = filters.reportedByAccountItems + item
            )
        } else {
            filters.copy(
                reportedByCompany = filters.reportedByCompany + item.id,
                reportedByCompanyItems = filters.reportedByCompanyItems + item
            )
        }
    }

    fun removeReportedByItem(item: ProfileListItem?) {
        item ?: return
        val filters = current
        _filters.value = if (item.profileType == ProfileListItem.TYPE.ACCOUNT) {
            filters.copy(
                reportedByAccount = filters.reportedByAccount - item.id,
                reportedByAccountItems = filters.reportedByAccountItems.filterNot { it.id == item.id }.toSet()
            )
        } else {
            filters.copy(
                reportedByCompany = filters.reportedByCompany - item.id,
                reportedByCompanyItems = filters.reportedByCompanyItems.filterNot { it.id == item.id }.toSet()
            )
        }
    }

    fun setCategory(category: IssueCategory) {
        _filters.value = current.copy(categories = listOf(category), categoryIds = listOf(category.id))
    }

    fun clearCategory() {
        _filters.value = current.copy(categories = null, categoryIds = null)
    }

    /**
     * Companies and households of the service's community whose name matches [term]; empty before
     * the service is set or when the search fails.
     */
    suspend fun searchCompanies(term: String): List<ProfileListItem> {
        val result = search(term, SearchResponseType.COMPANIES, "households") ?: return emptyList()
        return (result.companies + result.households).map { ProfileListItem.fromCompany(it.obj) }
    }

    /**
     * Accounts of the service's community whose name matches [term]; empty before the service is
     * set or when the search fails.
     */
    suspend fun searchAccounts(term: String): List<ProfileListItem> {
        val result = search(term, SearchResponseType.ACCOUNTS, "accounts.object.companies") ?: return emptyList()
        return result.accounts.map { ProfileListItem.fromAccount(it.obj, null) }
    }

    private suspend fun search(term: String, type: SearchResponseType, include: String) =
        service?.let {
            try {
                communityApi.searchMembers(it.communityId, mapOf("q" to term), 1, SEARCH_SIZE, include, type.toString())
                    .takeIf { response -> response.isSuccessful }?.body()
            } catch (e: IOException) {
                null
            }
        }

    private companion object {
        /** Suggestions are the first page of the search. */
        const val SEARCH_SIZE = 20
    }
}
