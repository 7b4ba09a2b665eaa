package com.ixretec.ixretec.ui.issuereporting

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.AccountRepository
import app.repository.IssueQuery
import app.repository.IssueRepository
import app.repository.ServicesRepository
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.IxretecService
import com.ixretec.ixretec.api.model.IssueFilters
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Exposes the issue lists, filter state and issue-reporting service for the current community.
 */
class IssueReportingViewModel(private val serviceRepo: ServicesRepository, private val accountRepository: AccountRepository, private val issueRepo: IssueRepository) : ViewModel() {

    /**
     * Null communities are dropped, so nothing built on this flow emits until a community is
     * known.
     */
    private val communityFlow = accountRepository.observeCommunity().filterNotNull()

    /**
     * Starts from default filters. Because a StateFlow ignores a value equal to the current one,
     * setting identical filters triggers no reload.
     */
    private val filtersFlow = MutableStateFlow(IssueFilters())

    private val activeFilterCount: LiveData<Int> =
        filtersFlow
            .map { it.activeCount }
            .asLiveData(context = viewModelScope.coroutineContext)

    val account: LiveData<Account> = accountRepository.currentAccountFlow().asLiveData(viewModelScope.coroutineContext)

    // Filters combined with the current community to build a full IssueQuery
    private val issueQuery: Flow<IssueQuery> =
        combine(communityFlow, filtersFlow) { community, filters ->
            IssueQuery(communityId = community.id, filters = filters)
        }
            .distinctUntilChanged()

    /**
     * switchMap drops the previous community's service source, so only the latest community's
     * result is delivered.
     */
    val service: LiveData<Resource<Service>> = communityFlow.asLiveData(context = viewModelScope.coroutineContext).switchMap { community ->
        serviceRepo.getIxretecService(community.id, IxretecService.ISSUEREPORTING, false)
    }

    // Rebuilds whenever issueQuery changes (community or any filter) — no dependency on service LiveData
    val issues: Flow<PagingData<IssueV2>> = issueQuery
        .flatMapLatest { q -> issueRepo.getIssues(q.copy(q.communityId, q.filters.copy(false))) }
        .cachedIn(viewModelScope)

    /**
     * Same query as the list above, but the first IssueFilters field, myIssues, is forced to true
     * instead of false. All other filters stay shared. flatMapLatest cancels the old pager when the query
     * changes, and cachedIn keeps loaded pages for later collectors.
     */
    val myIssues: Flow<PagingData<IssueV2>> = issueQuery
        .flatMapLatest { q -> issueRepo.getIssues(q.copy(q.communityId, q.filters.copy(true))) }
        .cachedIn(viewModelScope)

    fun setFilters(filters: IssueFilters) {
        filtersFlow.value = filters
    }

    fun getActiveFilterCount(): LiveData<Int> = activeFilterCount

    val filters: StateFlow<IssueFilters>
        get() = filtersFlow

}
