/*
 * Retrofit declarations for actions on one reply: liking and unliking it through the interested
 * path, listing who liked it, and reading or writing the replies nested under it.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Interest
import com.ixretec.ixretec.api.model.Reply
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A reply: its likes and the replies nested under it.
 */
@JvmSuppressWildcards
interface ReplyApi {

    @POST("replies/{id}/interested")
    fun markInteresting(@Path("id") id: String): Call<Void>

    @DELETE("replies/{id}/interested")
    fun unMarkInteresting(@Path("id") id: String): Call<Void>

    @GET("replies/{id}/interested")
    fun getReplyInterested(@Path("id") id: String, @Query("include") include: String?): Call<List<Interest>>

    /**
     * Being a suspend call that returns the list itself, a failed status throws HttpException
     * instead of coming back as a Response.
     */
    @GET("replies/{id}/replies")
    suspend fun getNestedReplies(
        @Path("id") replyId: String,
        @Query("page") page: Int,
        @Query("order") order: String,
        @Query("items_per_page") itemsPerPage: Int,
        @Query("include") include: String?
    ): List<Reply>

    /**
     * The answer is declared as Reply?, so callers must handle a null body.
     */
    @POST("replies/{id}/replies")
    fun saveNestedReply(
        @Path("id") replyId: String,
        @Body reply: CreateReply,
        @Query("include") include: String?
    ): Call<Reply?>
}
