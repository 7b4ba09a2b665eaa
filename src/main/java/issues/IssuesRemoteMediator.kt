package issues

import app.paging.PagedResponseResource
import app.repository.IssueQuery
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.services.IssueReportingApi
import com.ixretec.ixretec.db.IxretecDatabase
import retrofit2.Response

/**
 * Fills the cache of the own issues, or of the other issues, of a community page by page. The
 * query has no filters (filtered lists are not cached).
 */
class IssuesRemoteMediator(
    private val query: IssueQuery,
    private val issueApi: IssueReportingApi,
    db: IxretecDatabase
) : PagedResponseResource<List<IssueV2>, IssueV2>(
    db, "issues_${query.communityId}_" + if (query.filters.myIssues) "mine" else "other"
) {

    override suspend fun fetchPage(page: Int, itemsPerPage: Int): Response<List<IssueV2>> =
        issueApi.getIssues(query.communityId, query.filters.myIssues, mapOf(), page, itemsPerPage, "permissions")

    override suspend fun storePage(items: List<IssueV2>) {
        db.issueDao().upsertIssues(items, query.filters.myIssues)
    }

    override suspend fun clearCache() {
        if (query.filters.myIssues) {
            db.issueDao().deleteMyIssues()
        } else {
            db.issueDao().deleteOtherIssues()
        }
    }

    override fun mapResponse(items: List<IssueV2>): List<IssueV2> = items
}
