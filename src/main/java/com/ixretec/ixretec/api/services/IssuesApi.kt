package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.IssueType
import com.ixretec.ixretec.api.model.Status
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Endpoints of the first issue version, whose issues are messages.
 */
@JvmSuppressWildcards
interface IssuesApi {

    @PUT("messages/{id}/status")
    fun updateStatus(@Path("id") issueId: String, @Body status: Status): Call<Void>

    /**
     * The kinds of issue the company can report, each with the companies it goes to.
     */
    @GET("companies/{companyId}/issue_types")
    fun getIssueTypes(@Path("companyId") companyId: String): Call<List<IssueType>>
}
