/*
 * Derives the member screens' data from the current community. Each paged list restarts against
 * the repository whenever a new community is emitted, and is cached in the view model's scope. The
 * search list also follows `searchQuery`, and `refresh` asks the repository to update favourite
 * groups for the community read at that moment.
 */
package com.ixretec.ixretec.ui.memberlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.SearchResponseType
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.repository.AccountRepository
import app.repository.IssueRepository
import app.repository.MembersRepository
import app.repository.MembersRepository.MemberListQuery

class MemberListViewModel(
    private val accountRepository: AccountRepository,
    private val membersRepository: MembersRepository,
    private val issueRepo: IssueRepository
) : ViewModel() {

    /**
     * Null communities are dropped, so no list below emits anything until a community is present.
     */
    private val communityFlow: Flow<CommunityEntity> = accountRepository.observeCommunity().filterNotNull()

    val memberPageTypes: LiveData<List<String>> = communityFlow
        .map { it.communityMetaData.memberPageTypes }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * flatMapLatest cancels the previous community's paging stream when a new community arrives,
     * and cachedIn lets later collectors reuse the loaded pages.
     */
    val companies: Flow<PagingData<ProfileListItem>> = communityFlow.flatMapLatest { community ->
        membersRepository.getMembersByType(community.id, SearchResponseType.COMPANIES)
    }.cachedIn(viewModelScope)

    val households: Flow<PagingData<ProfileListItem>> = communityFlow.flatMapLatest { community ->
        membersRepository.getMembersByType(community.id, SearchResponseType.HOUSEHOLD)
    }.cachedIn(viewModelScope)

    val members: Flow<PagingData<ProfileListItem>> = communityFlow.flatMapLatest { community ->
        membersRepository.getAccountMembers(community.id)
    }.cachedIn(viewModelScope)

    val searchQuery = MutableStateFlow<String?>(null)

    /**
     * combine waits for both sources, so a first query is built at once with a null search map.
     * For example, typing "ab" yields a query whose map is q to "ab", and an identical repeat is
     * dropped.
     */
    private var listQuery: Flow<MemberListQuery> = combine(communityFlow, searchQuery) { community, query ->
        MemberListQuery(
            community.id, SearchResponseType.BOTH, query?.let { mapOf("q" to it) }
        )
    }.distinctUntilChanged()

    private val refreshing = MutableStateFlow(true)

    // Only search once a non-empty query has been entered.
    val combinedMembers: Flow<PagingData<ProfileListItem>> = listQuery.filter { query ->
        query.query?.get("q")?.isNotEmpty() == true
    }.flatMapLatest { query ->
        membersRepository.searchMembers(query)
    }.cachedIn(viewModelScope)

    /**
     * Unlike the paged lists, this flow is not cached, so each collector triggers its own
     * repository call.
     */
    val quickLists: Flow<List<QuickList>> = communityFlow.flatMapLatest { community ->
        membersRepository.getQuickLists(community.id)
    }

    fun refresh() {
        viewModelScope.launch {
            // The community is read once here, so if none is available the refresh silently does
            // nothing.
            val community = accountRepository.getCommunity()
            if (community != null) {
                membersRepository.updateFavoriteGroups(community.id)
            }
        }
    }

    fun setSearchQuery(query: String?) {
        // Because this is a StateFlow, setting the same text again emits nothing and does not
        // restart the search.
        searchQuery.value = query
    }
}
