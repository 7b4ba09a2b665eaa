package com.ixretec.ixretec.ui.turnover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import app.repository.AccountRepository
import app.repository.TurnoverRepository
import com.ixretec.ixretec.api.model.OpenTurnoverReport
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.api.network.NetworkState
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter

/**
 * The turnover reports of the active company in its community: those it still has to hand in,
 * and the paged history of those it handed in, which [refresh] loads again.
 */
class TurnoverListViewmodel(
    private val turnoverRepository: TurnoverRepository,
    accountRepository: AccountRepository
) : ViewModel() {

    /**
     * Whose reports to list: the company [companyId] in the community [communityId].
     */
    data class TurnoverQuery(val communityId: String?, val companyId: String?)

    private val query: LiveData<TurnoverQuery> =
        combine(accountRepository.observeAccount(), accountRepository.observeCommunity()) { account, community ->
            TurnoverQuery(community?.id, account?.activeCompany)
        }.filter { it.communityId != null && it.companyId != null }.asLiveData()

    private val listing = query.map { turnoverRepository.getTurnoverListing(it) }

    private val reloadOpen = MutableLiveData(false)

    val history: LiveData<PagedList<TurnoverReport>> = listing.switchMap { it.pagedList }

    /**
     * The outcome of the last request for a further page of the history.
     */
    val networkState: LiveData<NetworkState> = listing.switchMap { it.networkState }

    /**
     * The outcome of the last [refresh] of the history.
     */
    val refreshState: LiveData<NetworkState> = listing.switchMap { it.refreshState }

    val openReports: LiveData<Resource<List<OpenTurnoverReport>>> = query.switchMap { query ->
        reloadOpen.switchMap { turnoverRepository.getOpenTurnoverReports(query.communityId!!, query.companyId!!, it) }
    }

    /**
     * Loads the open reports and the history again from the server.
     */
    fun refresh() {
        reloadOpen.value = true
        listing.value?.refresh?.invoke()
    }

    /**
     * Sends the last failed request for a page of the history again.
     */
    fun retry() {
        listing.value?.retry?.invoke()
    }
}
