package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.OpenTurnoverReport
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.api.model.TurnoverReportSubmission
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Turnover reports a company hands in for the periods of a turnover scheme.
 */
@JvmSuppressWildcards
interface TurnoverApi {

    @GET("turnover_reports/{reportId}")
    fun getTurnoverReport(@Path("reportId") reportId: String, @Query("include") include: String?): Call<TurnoverReport>

    /**
     * The periods the company still has to report on.
     */
    @GET("communities/{communityId}/companies/{companyId}/turnover_reports/open")
    fun getOpenTurnoverReports(
        @Path("communityId") communityId: String,
        @Path("companyId") companyId: String
    ): Call<List<OpenTurnoverReport>>

    /**
     * The reports the company handed in, newest first, paged by [page] and [itemsPerPage].
     */
    @GET("communities/{communityId}/companies/{companyId}/turnover_reports")
    fun getTurnoverReportHistory(
        @Path("communityId") communityId: String,
        @Path("companyId") companyId: String,
        @Query("include") include: String? = null,
        @Query("page") page: Int? = null,
        @Query("items_per_page") itemsPerPage: Int? = null
    ): Call<List<TurnoverReport>>

    @POST("turnover_schemes/{schemeId}/periods/{periodId}/reports")
    fun saveReport(
        @Path("schemeId") schemeId: String,
        @Path("periodId") periodId: String,
        @Body submission: TurnoverReportSubmission
    ): Call<TurnoverReport>
}
