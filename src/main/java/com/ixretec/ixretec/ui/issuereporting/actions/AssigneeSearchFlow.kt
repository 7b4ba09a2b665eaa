/*
 * Turns a stream of issue resources into a stream of assignee lists, with one emission for each
 * upstream value. The search-result form lets the lists be passed straight to a member search.
 */
package com.ixretec.ixretec.ui.issuereporting.actions

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.SearchResultHolder
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each issue update to its current assignees, wrapped as account search results.
 */
class AssigneeSearchFlow(val upstream: Flow<Resource<IssueV2>>): Flow<List<SearchResultHolder<Account>>?> {
    override suspend fun collect(collector: FlowCollector<List<SearchResultHolder<Account>>?>) {
        return upstream.collect {
            // This is null when the resource has no data yet or the issue has no assignee list.
            // Each account is copied with the assignee's company id and a one-element companies
            // list, so the result records the company it was assigned under.
            val existing = it.data?.assignees?.map { assignee ->
                    SearchResultHolder(
                        assignee.account.id,
                        null,
                        "account",
                        assignee.account.copy(companyId = assignee.company.id, companies = listOf(assignee.company))
                    )
                }
            // Nulls are emitted as well, so downstream can tell the issue is not loaded yet.
            collector.emit(existing)
        }
    }

}
