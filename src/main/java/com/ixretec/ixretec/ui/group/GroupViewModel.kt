/*
 * Holds one quick-list selection in a state flow and derives from it both the group details and
 * three paged member searches (companies, households and accounts), each filtered by the
 * quick-list id under the "wg" key. Nothing loads until selectQuickList sets the first selection,
 * because the null start value is filtered out. Each new selection replaces the previous one:
 * switchMap drops the old group LiveData and flatMapLatest cancels the old search. The paged
 * results are cached in viewModelScope, so collectors share them for the ViewModel's lifetime.
 */
package com.ixretec.ixretec.ui.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import model.Selection
import app.repository.MembersRepository

class GroupViewModel(private val memberRepo: MembersRepository) : ViewModel() {

    /**
     * Starts at null so no request fires before a quick list is chosen; as a StateFlow, setting a
     * selection equal to the current one emits nothing.
     */
    private val selectionState = MutableStateFlow<Selection?>(null)

    // Filters out the initial null state
    private val selectionFlow: Flow<Selection> = selectionState.filterNotNull()

    /**
     * While observed, each selection switches to the repository's group LiveData for that
     * community, quick list and showInfo flag, and the previous source is dropped.
     */
    val quickListData: LiveData<Resource<QuickList>> = selectionFlow
        .asLiveData(viewModelScope.coroutineContext)
        .switchMap { selection ->
            memberRepo.getGroup(
                selection.communityId, selection.quicklistId, selection.showInfo
            )
        }

    /**
     * flatMapLatest cancels the search for an earlier selection when a new one arrives, so pages
     * from an old quick list do not mix in.
     */
    val companyResults: Flow<PagingData<ProfileListItem>> = selectionFlow.flatMapLatest { selection ->
        val communityId = selection.communityId
        val quickListId = selection.quicklistId

        memberRepo.searchMembers(
            MembersRepository.MemberListQuery(
                communityId = communityId,
                type = SearchResponseType.COMPANIES,
                query = mapOf("wg" to quickListId)
            )
        )
    }.cachedIn(viewModelScope)

    /**
     * Same query as companyResults, differing only in the result type.
     */
    val householdResults: Flow<PagingData<ProfileListItem>> = selectionFlow.flatMapLatest { selection ->
        val communityId = selection.communityId
        val quickListId = selection.quicklistId

        memberRepo.searchMembers(
            MembersRepository.MemberListQuery(
                communityId = communityId,
                type = SearchResponseType.HOUSEHOLD,
                query = mapOf("wg" to quickListId)
            )
        )
    }.cachedIn(viewModelScope)

    /**
     * Same query again, for accounts.
     */
    val accountResults: Flow<PagingData<ProfileListItem>> = selectionFlow.flatMapLatest { selection ->
        val communityId = selection.communityId
        val quickListId = selection.quicklistId

        memberRepo.searchMembers(
            MembersRepository.MemberListQuery(
                communityId = communityId,
                type = SearchResponseType.ACCOUNTS,
                query = mapOf("wg" to quickListId)
            )
        )
    }.cachedIn(viewModelScope)

    /**
     * One call drives all four outputs at once.
     */
    fun selectQuickList(communityId: String, quicklistId: String, showInfo: Boolean) {
        selectionState.value = Selection(quicklistId, communityId, showInfo)
    }

}
