/*
 * Provides footfall data in three ways. A chart is fetched from footfallApi and wrapped as
 * LiveData without touching the database. A single report is read only from the local footfallDao,
 * so it may be null when that report is not stored. Report lists are paged from footfallDao while
 * a remote mediator fills the same database from footfallApi.
 */
package app.repository

import app.paging.cachedPager
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData

import com.ixretec.ixretec.api.model.FootfallChart
import com.ixretec.ixretec.api.model.FootfallReport
import com.ixretec.ixretec.api.services.FootfallApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource

import app.resource.NetworkResource

import retrofit2.Call

class FootfallRepository(
    private val footfallApi: FootfallApi,
    private val db: IxretecDatabase
) {
    fun getFootfallChart(communityId: String, startDate: String?, endDate: String?, interval: String?): LiveData<Resource<FootfallChart>> {
        return object : NetworkResource<FootfallChart>() {
            override fun createCall(): Call<FootfallChart> {
                // Nullable startDate, endDate and interval are passed through unchanged, and
                // nothing here stores the chart in the database.
                return footfallApi.getFootfallChart(communityId,startDate, endDate, interval);
            }

        }.asLiveData();
    }

    suspend fun getFootfallReport(reportId: String): FootfallReport? {
        return db.footfallDao().getReport(reportId)
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getFootfallReports(communityId: String): LiveData<PagingData<FootfallReport>> {
        // Pages of 12 reports for the community are read from footfallDao, and a new mediator is
        // created on every call to fetch from footfallApi into the same database.
        return cachedPager(
            PagingConfig(
                pageSize = 12,
                enablePlaceholders = false,
            ), mediator = FootfallReportRemoteMediator(communityId, footfallApi, db),
            source = { db.footfallDao().getReports(communityId) }
        ).liveData
    }
}
