/*
 * Pages community member accounts from the member search endpoint into the local search table. It
 * supplies the fetch, mapping, store and cache-clearing steps that PagedResponseResource runs.
 * Unlike the company pager, it uses one fixed resource name whatever query.type is.
 */
package app.repository

import app.paging.PagedResponseResource
import com.ixretec.ixretec.api.model.AccountSearchResult
import com.ixretec.ixretec.api.model.SearchResult
import com.ixretec.ixretec.api.services.CommunityApi
import com.ixretec.ixretec.db.IxretecDatabase
import retrofit2.Response

class MemberAccountPager(
    private val query: MembersRepository.MemberListQuery,
    private val searchApi: CommunityApi,
    db: IxretecDatabase
) :
    PagedResponseResource<SearchResult, AccountSearchResult>(db = db, resourceName = "members_accounts") {

    override suspend fun fetchPage(page: Int, itemsPerPage: Int): Response<SearchResult> {
        return searchApi.searchMembers(
            id = query.communityId, query = query.query ?: mapOf(),
            page = page, itemsPerPage = itemsPerPage, include = query.include,
            type = query.type.toString()
        )
    }

    override suspend fun storePage(items: List<AccountSearchResult>) {
        db.searchDao().insertAccounts(items)
    }

    override suspend fun clearCache() {
        db.searchDao().clear()
    }

    /**
     * Every account row gets rank 0 and a missing score becomes 0.0, so the index from mapIndexed
     * is ignored; scores [null, 1.5] give rows (0.0, 0) and (1.5, 0).
     */
    override fun mapResponse(items: SearchResult): List<AccountSearchResult> {
        return items.accounts.mapIndexed { _, it ->
            AccountSearchResult(
                score = it.score ?: 0.0f,
                rank = 0,
                communityId = query.communityId,
                result = it.obj
            )
        }
    }


}
