/*
 * Retrofit declarations for the second issue version: listing categories and pages of issues,
 * reading and creating one issue, and acting on it through read marks, attachments, assignees,
 * ratings, status and replies. Listing is a suspend call returning the whole Response, and the
 * others return a Call the caller runs. Each action addresses the issue by id in the path, so an
 * issue must exist before attachments, assignees, status or replies can be sent.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.AddAttachments
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.EditAssignees
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.IssueV2Request
import com.ixretec.ixretec.api.model.RateIssue
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.UpdateWorkflowStatus
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Issue reporting: categories, issues and what can be done to an issue.
 */
@JvmSuppressWildcards
interface IssueReportingApi {

    @GET("communities/{communityId}/issue_categories")
    fun getCategories(@Path("communityId") communityId: String): Call<List<IssueCategory>>

    /**
     * One page of the community's issues; [mine] selects the issues of the own company, [filters]
     * holds the list filters as query parameters.
     */
    @GET("communities/{communityId}/issues")
    suspend fun getIssues(
        @Path("communityId") communityId: String,
        @Query("mine") mine: Boolean,
        @QueryMap filters: Map<String, String>,
        @Query("page") page: Int,
        @Query("items_per_page") itemsPerPage: Int,
        @Query("include") include: String?
    ): Response<List<IssueV2>>

    @GET("issues/{id}")
    fun getIssue(@Path("id") id: String, @Query("include") query: String?): Call<IssueV2>

    /**
     * The path segment is named groupId but fills the same communities/{...} place as communityId
     * elsewhere in this interface.
     */
    @POST("communities/{groupId}/issues")
    fun saveIssue(
        @Path("groupId") groupId: String,
        @Body issue: IssueV2Request,
        @Query("include") query: String?
    ): Call<IssueV2>

    /**
     * Marks the issue as read by the signed-in account.
     */
    @POST("issues/{id}/read")
    fun markRead(@Path("id") id: String): Call<Void>

    @POST("issues/{id}/attachments")
    fun addAttachments(@Path("id") id: String, @Body attachments: AddAttachments): Call<Void>

    @PUT("issues/{id}/assignees")
    fun editAssignees(@Path("id") id: String, @Body assignees: EditAssignees): Call<Void>

    /**
     * Unlike the other actions on an issue, the rating call decodes the server's answer, as a
     * RateIssue.
     */
    @POST("issues/{id}/rating")
    fun rateResolvedIssue(@Path("id") id: String, @Body rating: RateIssue): Call<RateIssue>

    /**
     * Takes an UpdateWorkflowStatus, unlike IssuesApi.updateStatus, which sends a Status to
     * messages/{id}/status for the first issue version.
     */
    @PUT("issues/{id}/status")
    fun updateStatus(@Path("id") issueId: String, @Body status: UpdateWorkflowStatus): Call<Void>

    @POST("issues/{id}/replies")
    fun saveReply(
        @Path("id") issueId: String,
        @Body reply: CreateReply,
        @Query("include") include: String?
    ): Call<Reply>
}
