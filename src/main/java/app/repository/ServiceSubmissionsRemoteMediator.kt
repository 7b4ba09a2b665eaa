package app.repository

import app.paging.PagedBoundResource
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.services.RequestFormsApi
import com.ixretec.ixretec.db.IxretecDatabase
import retrofit2.HttpException

/**
 * Fills the cache of a service's submissions page by page: its list or, with a [searchTerm], the
 * results of that search, which are kept apart from the list. With [maxCount] set, paging stops
 * once that many submissions were loaded.
 */
class ServiceSubmissionsRemoteMediator(
    private val serviceId: String,
    private val requestFormsApi: RequestFormsApi,
    private val searchTerm: String?,
    db: IxretecDatabase,
    maxCount: Int?
) : PagedBoundResource<RequestSubmission>(
    db, "service_submissions_$serviceId" + if (searchTerm != null) "_search" else "", maxCount
) {

    override suspend fun fetchItems(page: Int, pageSize: Int): List<RequestSubmission> {
        val response = requestFormsApi.getSubmissions(serviceId, searchTerm, page, pageSize, "permissions")
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body().orEmpty()
    }

    override suspend fun clearCachedItems() {
        db.requestDao().deleteSubmissions(serviceId, searchTerm != null)
    }

    /**
     * As [RequestFormsRepository.refreshSubmission] does, a submission of the active company is
     * stored a second time, flagged as own submission, unless it is a search result.
     */
    override suspend fun cacheItems(submissions: List<RequestSubmission>) {
        val activeCompany = db.accountDao().getMyAccount()?.activeCompany
        submissions.forEach {
            db.requestDao().saveSubmission(it)
            if (!it.searchResult && it.company.id == activeCompany) {
                db.requestDao().saveSubmission(it.copy(mySubmission = true))
            }
        }
    }

    /**
     * Marks each submission as a row of this service's list or search, not as an own submission.
     */
    override fun transformItems(items: List<RequestSubmission>): List<RequestSubmission> =
        items.map { it.copy(serviceId = serviceId, mySubmission = false, searchResult = searchTerm != null) }
}
