package app.issue.db

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueV2

/**
 * The issue cache (tables issuesv2 and issue_categories). IssueDaoImpl holds the SQL; the upsert
 * methods below run inside the transaction IssueDaoImpl opens around them.
 */
abstract class IssueDao {
    abstract fun insertIssue(issue: IssueV2): Long

    abstract fun insertOrReplaceIssues(issues: List<@JvmSuppressWildcards IssueV2>)

    abstract fun insertCategories(categories: List<@JvmSuppressWildcards IssueCategory>)

    abstract fun updateIssue(issue: IssueV2)

    abstract fun deleteAllCategories()

    abstract fun getCategoriesByParentId(parentId: String?): LiveData<List<IssueCategory>>

    abstract fun getIssueById(issueId: String?): LiveData<IssueV2>

    abstract fun deleteMyIssues()

    abstract fun getIssuesByOwnership(isMyIssue: Boolean): PagingSource<Int, IssueV2>

    abstract fun deleteOtherIssues()

    abstract fun getRootCategories(): LiveData<List<IssueCategory>>

    /** Replaces the cached category tree with [categories]. */
    open fun upsertCategories(categories: List<@JvmSuppressWildcards IssueCategory>) {
        deleteAllCategories()
        insertCategories(categories)
    }

    /**
     * Stores [issue], replacing the stored row with the same id and ownership, and brings the copy
     * kept under the other ownership, if there is one, up to date: [getIssueById] reads either.
     */
    open fun upsertIssue(issue: IssueV2) {
        if (insertIssue(issue) == -1L) {
            updateIssue(issue)
        }
        issue.myIssue = !issue.myIssue
        updateIssue(issue)
        issue.myIssue = !issue.myIssue
    }

    /** Stores [issues] as the user's own issues or as other issues, as [isMyIssue] says. */
    open fun upsertIssues(issues: List<@JvmSuppressWildcards IssueV2>, isMyIssue: Boolean) {
        issues.forEach {
            it.myIssue = isMyIssue
            upsertIssue(it)
        }
    }
}
