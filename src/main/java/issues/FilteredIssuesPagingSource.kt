package issues

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.repository.IssueQuery
import com.ixretec.ixretec.api.model.IssueFilters
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.services.IssueReportingApi
import retrofit2.HttpException
import java.io.IOException

/**
 * A filtered issue list paged straight from the server, without a cache. The key is the number of
 * issues loaded before a page, so a first load the size of several pages is followed by the right
 * page.
 */
class FilteredIssuesPagingSource(
    private val issueApi: IssueReportingApi,
    private val query: IssueQuery
) : PagingSource<Int, IssueV2>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, IssueV2> {
        val offset = params.key ?: 0
        return try {
            val response = issueApi.getIssues(
                query.communityId,
                query.filters.myIssues,
                query.filters.toQueryMap(),
                offset / params.loadSize + 1,
                params.loadSize,
                "permissions"
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            val issues = response.body().orEmpty()
            LoadResult.Page(
                data = issues,
                prevKey = null,
                nextKey = if (issues.size < params.loadSize) null else offset + issues.size
            )
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    /**
     * A refresh starts the list over.
     */
    override fun getRefreshKey(state: PagingState<Int, IssueV2>): Int? = null

    /**
     * The filters that are set, as query parameters; several values are separated by commas.
     */
    private fun IssueFilters.toQueryMap(): Map<String, String> = buildMap {
        if (status.isNotEmpty()) {
            put("status", status.joinToString(",") { it.name })
        }
        val categoryIds = (categoryIds.orEmpty() + categories.orEmpty().map { it.id }).distinct()
        if (categoryIds.isNotEmpty()) {
            put("category", categoryIds.joinToString(","))
        }
        if (!issueNumber.isNullOrEmpty()) {
            put("issue_number", issueNumber)
        }
        if (assigneeAccount.isNotEmpty()) {
            put("assignee", assigneeAccount.joinToString(","))
        }
        if (reportedByAccount.isNotEmpty()) {
            put("reported_by_account", reportedByAccount.joinToString(","))
        }
        if (reportedByCompany.isNotEmpty()) {
            put("reported_by_company", reportedByCompany.joinToString(","))
        }
        createdAt?.let { put("created_at", it) }
        lastActivity?.let { put("last_activity", it) }
    }
}
