/*
 * Two Retrofit calls on a message's survey: reading the submissions and posting one. The post
 * sends a SurveySubmissionRequest and decodes the stored SurveySubmission from the answer.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.SurveySubmission
import com.ixretec.ixretec.api.model.SurveySubmissionRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The answers given to the survey of a message.
 */
@JvmSuppressWildcards
interface SurveyApi {

    /**
     * A null include is left out of the query.
     */
    @GET("messages/{messageId}/survey/submissions")
    fun getSubmissions(@Path("messageId") messageId: String, @Query("include") include: String?): Call<List<SurveySubmission>>

    @POST("messages/{messageId}/survey/submissions")
    fun saveSurveySubmission(
        @Path("messageId") messageId: String,
        @Body submission: SurveySubmissionRequest
    ): Call<SurveySubmission>
}
