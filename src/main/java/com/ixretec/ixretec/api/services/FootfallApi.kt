/*
 * Reads a community's footfall: the chart through a Call the caller runs, and one page of reports
 * through a suspend call.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.FootfallChart
import com.ixretec.ixretec.api.model.FootfallReport
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Footfall counts of a community: the chart and the paged reports.
 */
@JvmSuppressWildcards
interface FootfallApi {

    /**
     * Any null filter is left out of the query, so the request can carry none, some or all of the
     * date range and interval.
     */
    @GET("communities/{communityId}/footfall/chart")
    fun getFootfallChart(
        @Path("communityId") communityId: String,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?,
        @Query("interval") interval: String?
    ): Call<FootfallChart>

    @GET("communities/{communityId}/footfall/reports")
    suspend fun getFootfallReports(
        @Path("communityId") communityId: String,
        @Query("page") page: Int,
        @Query("items_per_page") itemsPerPage: Int
    ): Response<List<FootfallReport>>
}
