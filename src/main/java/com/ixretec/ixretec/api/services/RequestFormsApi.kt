/*
 * Retrofit declarations for request forms: listing a service's forms, creating, reading, editing
 * and listing submissions, changing a submission's status, and reading and writing its replies.
 * Submission calls are suspend functions returning the whole Response, so callers check the status
 * themselves; getReplies returns the list itself, and saveReply and getForms return a Call.
 * Creating goes to a form and editing to the submission, yet both send the same
 * CreateRequestSubmission body.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.CreateRequestSubmission
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.model.UpdateWorkflowStatus
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Request forms of a service, their submissions and the replies on a submission.
 */
@JvmSuppressWildcards
interface RequestFormsApi {

    @GET("services/{serviceId}/forms")
    fun getForms(@Path("serviceId") serviceId: String, @Query("include") include: String?): Call<List<RequestForm>>

    @POST("forms/{formId}/submissions")
    suspend fun createSubmission(
        @Path("formId") formId: String,
        @Body submission: CreateRequestSubmission
    ): Response<RequestSubmission>

    /**
     * One page of the submissions made to the service's forms; [search] narrows them by text.
     */
    @GET("services/{serviceId}/submissions")
    suspend fun getSubmissions(
        @Path("serviceId") serviceId: String,
        @Query("search") search: String?,
        @Query("page") page: Int,
        @Query("items_per_page") itemsPerPage: Int,
        @Query("include") include: String?
    ): Response<List<RequestSubmission>>

    @GET("submissions/{id}")
    suspend fun getSubmission(@Path("id") id: String, @Query("include") include: String?): Response<RequestSubmission>

    @PUT("submissions/{id}")
    suspend fun editSubmission(
        @Path("id") id: String,
        @Body submission: CreateRequestSubmission
    ): Response<RequestSubmission>

    /**
     * Answers with no body, so only the status code tells whether the change took.
     */
    @PUT("submissions/{id}/status")
    suspend fun updateSubmissionStatus(
        @Path("id") id: String,
        @Body status: UpdateWorkflowStatus
    ): Response<Void>

    /**
     * Non-2xx answers surface as HttpException here, since the list is returned without a Response
     * wrapper.
     */
    @GET("submissions/{id}/replies")
    suspend fun getReplies(
        @Path("id") submissionId: String,
        @Query("page") page: Int,
        @Query("order") order: String,
        @Query("items_per_page") itemsPerPage: Int,
        @Query("include") include: String?
    ): List<Reply>

    /**
     * Unlike the suspend calls above, this one is run by calling enqueue or execute on the
     * returned Call.
     */
    @POST("submissions/{id}/replies")
    fun saveReply(
        @Path("id") submissionId: String,
        @Body reply: CreateReply,
        @Query("include") include: String?
    ): Call<Reply>
}
