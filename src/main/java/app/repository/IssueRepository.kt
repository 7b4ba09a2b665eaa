/*
 * Serves issue data to the UI by pairing IssueReportingApi with IssueDao. Reads of categories and
 * single issues hand loadFromDb, shouldFetch, createCall and saveCallResult to
 * NetworkBoundResource. Writes use NetworkResource and, on success, call refreshIssue or
 * refreshRatedIssue. Those re-fetch the issue asynchronously and upsert it on the disk executor,
 * so DAO-backed observers see the server's copy. Issue lists page either straight from the network
 * or through a cached pager that writes into the database.
 */
package app.repository

import app.paging.cachedPager
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.di.AppExecutors
import app.issue.db.IssueDao
import com.ixretec.ixretec.api.model.AddAttachments
import com.ixretec.ixretec.api.model.EditAssignee
import com.ixretec.ixretec.api.model.EditAssignees
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.IssueV2Request
import com.ixretec.ixretec.api.model.RateIssue
import com.ixretec.ixretec.api.model.RatingState
import com.ixretec.ixretec.api.model.UpdateWorkflowStatus
import com.ixretec.ixretec.api.services.IssueReportingApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource
import issues.FilteredIssuesPagingSource
import issues.IssuesRemoteMediator
import kotlinx.coroutines.flow.Flow
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class IssueRepository(
    private val issueApi: IssueReportingApi,
    private val issueDao: IssueDao,
    private val db: IxretecDatabase,
    private val appExecutors: AppExecutors
) {
    /**
     * parentId only chooses which cached rows are observed. The API request always fetches every
     * category of the community, and forceRefresh makes each call go to the network even when rows
     * are cached.
     */
    fun getCategories(communityId: String, parentId: String?, forceRefresh: Boolean)
            : LiveData<Resource<List<IssueCategory>>> {
        return object : NetworkBoundResource<List<IssueCategory>, List<IssueCategory>>(appExecutors) {
            override fun saveCallResult(item: List<IssueCategory>) {
                // hasChildren is judged only against this fetched list. For categories a and b
                // where b.parentId equals a.id, a gets true and b gets false. Each category scans
                // the whole list, so the cost grows with the square of its size.
                item.forEach { issueCategory ->
                    issueCategory.hasChildren = item.any {
                        it.parentId == issueCategory.id
                    }
                }
                issueDao.insertCategories(item)
            }

            override fun shouldFetch(item: List<IssueCategory>?): Boolean {
                // An empty list counts the same as no data. A parent with no children therefore
                // finds nothing cached and requests the categories again on every call.
                return item.isNullOrEmpty() || forceRefresh
            }

            override fun loadFromDb(): LiveData<List<IssueCategory>> {
                // A null parentId loads the top-level categories, not the children of one parent.
                return if (parentId == null) {
                    issueDao.getRootCategories()
                } else {
                    issueDao.getCategoriesByParentId(parentId)
                }
            }

            override fun createCall(): Call<List<IssueCategory>> {
                return issueApi.getCategories(communityId)
            }

        }.asLiveData()
    }

    fun getIssue(id: String, forceRefresh: Boolean): LiveData<Resource<IssueV2>> {
        return object : NetworkBoundResource<IssueV2, IssueV2>(appExecutors) {
            override fun saveCallResult(item: IssueV2) {
                issueDao.upsertIssue(item)
            }

            /**
             * The network is used only when the issue is missing from the DAO or the caller forces
             * it; otherwise the cached row is served as is.
             */
            override fun shouldFetch(value: IssueV2?): Boolean {
                return value == null || forceRefresh
            }

            override fun createCall(): Call<IssueV2> {
                return issueApi.getIssue(id, "permissions")
            }

            override fun loadFromDb(): LiveData<IssueV2> {
                return issueDao.getIssueById(id)
            }

        }.asLiveData()
    }

    fun addAttachments(
        issue: IssueV2,
        files: List<com.ixretec.ixretec.api.model.File>
    ): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return issueApi.addAttachments(issue.id, AddAttachments(files))
            }

            override fun onSuccess(value: Void?) {
                super.onSuccess(value)
                // Re-fetching after success lets the cached issue pick up the attachments the
                // server now holds; the returned LiveData does not wait for that refresh.
                refreshIssue(issue.id)
            }
        }.asLiveData()
    }

    fun editAssignees(issue: IssueV2, assignees: List<EditAssignee>)
        : LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return issueApi.editAssignees(issue.id, EditAssignees(assignees))
            }

            override fun onSuccess(value: Void?) {
                super.onSuccess(value)
                // The issue is re-fetched so the cached copy shows the new assignees.
                refreshIssue(issue.id)
            }
        }.asLiveData()
    }

    /**
     * Blocking variant that leaves the DAO untouched. call.execute() runs on the caller's thread,
     * so it must not be called from the Android main thread. A non-2xx response or an IOException
     * yields null, and other exceptions propagate.
     */
    fun fetchIssueSync(id: String): IssueV2? {
        try {
            val call = issueApi.getIssue(id, "permissions")
            val response = call.execute()
            if (response.isSuccessful) {
                return response.body()
            }
        } catch (ignored: IOException) {
        }
        return null
    }

    /**
     * Tells the server the issue was read. A failure is dropped; the issue stays unread there.
     */
    fun markRead(id: String) {
        issueApi.markRead(id).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {}

            override fun onFailure(call: Call<Void>, t: Throwable) {}
        })
    }

    fun getIssues(query: IssueQuery): Flow<PagingData<IssueV2>> {
        // Filtered queries page straight from the API with no local cache. Unfiltered queries go
        // through IssuesRemoteMediator, which writes into db, while the DAO query supplies the
        // rows. Both use pages of 20, a first load of 20 and prefetch when 10 items remain.
        return if (query.filters.hasFilters()) {
            Pager(PagingConfig(20, prefetchDistance = 10, enablePlaceholders = false, initialLoadSize = 20)) {
                FilteredIssuesPagingSource(issueApi, query)
            }.flow
        } else {
            @OptIn(ExperimentalPagingApi::class)
            cachedPager(
                PagingConfig(20, prefetchDistance = 10, enablePlaceholders = false, initialLoadSize = 20),
                IssuesRemoteMediator(query, issueApi, db)
            ) {
                // The DAO keeps own and other issues apart by the myIssue flag, and this picks the
                // set that matches the query.
                issueDao.getIssuesByOwnership(query.filters.myIssues)
            }.flow
        }
    }

    fun rateResolvedIssue(
        issue: IssueV2,
        rating: Int
    ): LiveData<Resource<RateIssue>> {
        // The SUBMITTING state is written on the disk executor while the rating request is built,
        // so the two run independently. On success, refreshRatedIssue overwrites the row with the
        // server copy marked RATED.
        appExecutors.diskIO().execute {
            issue.ratingState = RatingState.SUBMITTING
            issueDao.updateIssue(issue)
        }
        return object : NetworkResource<RateIssue>() {
            override fun createCall(): Call<RateIssue> {
                return issueApi.rateResolvedIssue(
                    issue.id,
                    RateIssue(rating)
                )
            }

            override fun onSuccess(value: RateIssue?) {
                super.onSuccess(value)
                refreshRatedIssue(issue.id)
            }
        }.asLiveData()
    }

    /**
     * Fire-and-forget: a failed or non-2xx fetch is dropped and the cached issue stays as it was.
     * A null body is skipped, so nothing is upserted.
     */
    fun refreshIssue(id: String) {
        val call = issueApi.getIssue(id, query = "permissions")
        call.enqueue(object : Callback<IssueV2> {
            override fun onResponse(call: Call<IssueV2>, response: Response<IssueV2>) {
                if (response.isSuccessful) {
                    appExecutors.diskIO().execute {
                        cacheIssue(response)
                    }
                }
            }

            override fun onFailure(call: Call<IssueV2>, t: Throwable) {}
            private fun cacheIssue(response: Response<IssueV2>) {
                response.body()?.let { issueDao.upsertIssue(it) }
            }
        })
    }

    fun refreshRatedIssue(id: String) {
        val call = issueApi.getIssue(id, query = "permissions")
        call.enqueue(object : Callback<IssueV2> {
            override fun onResponse(call: Call<IssueV2>, response: Response<IssueV2>) {
                if (response.isSuccessful) {
                    appExecutors.diskIO().execute {
                        cacheRatedIssue(response)
                    }
                }
            }

            override fun onFailure(call: Call<IssueV2>, t: Throwable) {}
            // The fetched copy gets RATED set before it is stored, so the local rating state ends
            // as RATED whatever the body carried.
            private fun cacheRatedIssue(response: Response<IssueV2>) {
                response.body()?.let {
                    it.ratingState = RatingState.RATED
                    issueDao.upsertIssue(it)
                }
            }
        })
    }

    fun saveIssue(groupId: String, issue: IssueV2Request): LiveData<Resource<IssueV2>> {
        return object : NetworkResource<IssueV2>() {
            override fun createCall(): Call<IssueV2> {
                return issueApi.saveIssue(groupId, issue, query = "permissions")
            }

            override fun onSuccess(value: IssueV2?) {
                super.onSuccess(value)
                appExecutors.diskIO().execute {
                    // value!! needs a non-null body; a success with an empty body throws on the
                    // disk executor.
                    cacheMyIssue(value!!)
                }
            }

            private fun cacheMyIssue(v: IssueV2) {
                // store the issue both as own issue and as regular issue
                v.myIssue = true
                issueDao.upsertIssue(v)
                // The same object is changed between the two upserts, so the second write stores
                // myIssue false, and the object keeps that value afterwards.
                v.myIssue = false
                issueDao.upsertIssue(v)
            }
        }.asLiveData()
    }

    fun updateWorkflowStatus(issueId: String, statusRequest: UpdateWorkflowStatus): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return issueApi.updateStatus(issueId, statusRequest)
            }

            override fun onSuccess(value: Void?) {
                super.onSuccess(value)
                // The status change is confirmed by re-fetching the issue rather than by editing
                // the cached row directly.
                refreshIssue(issueId)
            }
        }.asLiveData()
    }
}
