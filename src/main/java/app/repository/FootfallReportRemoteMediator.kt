/*
 * Gives PagedResponseResource what it needs for one community's footfall reports: the request for
 * a page, an insert of each page into the footfall table, and a delete of that community's reports
 * when the cache is cleared. The name handed to the base class is built from the community id.
 */
package app.repository

import app.paging.PagedResponseResource
import com.ixretec.ixretec.api.model.FootfallReport
import com.ixretec.ixretec.api.services.FootfallApi
import com.ixretec.ixretec.db.IxretecDatabase
import retrofit2.Response

/**
 * Fills the cache of a community's footfall reports page by page.
 */
class FootfallReportRemoteMediator(
    private val communityId: String,
    private val footfallApi: FootfallApi,
    db: IxretecDatabase
) : PagedResponseResource<List<FootfallReport>, FootfallReport>(db, "footfall_reports_$communityId") {

    override suspend fun fetchPage(page: Int, itemsPerPage: Int): Response<List<FootfallReport>> =
        footfallApi.getFootfallReports(communityId, page, itemsPerPage)

    override suspend fun storePage(items: List<FootfallReport>) {
        db.footfallDao().insertReports(items)
    }

    override suspend fun clearCache() {
        db.footfallDao().deleteReports(communityId)
    }

    override fun mapResponse(items: List<FootfallReport>): List<FootfallReport> = items
}
