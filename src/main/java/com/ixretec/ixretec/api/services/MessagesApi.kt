/*
 * Retrofit declarations for one message and what hangs off it: creating, reading, following,
 * votes, likes through the interested endpoints, repliers and replies. Follow and unfollow share a
 * path and differ only in POST and DELETE, and so do mark and unmark interesting. All calls but
 * the reply page return a Call the caller runs; only the reply page is a suspend call.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Assignee
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Interest
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.Vote
import com.ixretec.ixretec.api.model.VoteRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Messages: writing, reading, following, liking, voting and replying.
 */
@JvmSuppressWildcards
interface MessagesApi {

    /**
     * Stores a new message in the community; [publish] false keeps it as a draft.
     */
    @POST("communities/{groupId}/messages")
    fun saveMessage(
        @Path("groupId") groupId: String,
        @Body msg: Message,
        @Query("publish") publish: Boolean,
        @Query("include") include: String?
    ): Call<Message>

    @GET("messages/{id}")
    fun getMessage(@Path("id") id: String, @Query("include") include: String?): Call<Message>

    @GET("messages/{id}/repliers")
    fun getRepliedUsers(@Path("id") id: String, @Query("include") include: String?): Call<List<Assignee>>

    /**
     * Both follow calls decode the answer as a Message, while the interested calls answer with no
     * body.
     */
    @POST("messages/{id}/follow")
    fun followMessage(@Path("id") id: String): Call<Message>

    @DELETE("messages/{id}/follow")
    fun unFollowMessage(@Path("id") id: String): Call<Message>

    /**
     * Votes are sent as a VoteRequest but read back as a list of Vote.
     */
    @POST("messages/{id}/votes")
    fun vote(@Path("id") id: String, @Body vote: VoteRequest): Call<Void>

    @GET("messages/{id}/votes")
    fun getVotes(@Path("id") id: String): Call<List<Vote>>

    @POST("messages/{id}/interested")
    fun markInteresting(@Path("id") id: String): Call<Void>

    @DELETE("messages/{id}/interested")
    fun unmarkInteresting(@Path("id") id: String): Call<Void>

    @GET("messages/{id}/interested")
    fun getInterested(@Path("id") id: String, @Query("include") include: String?): Call<List<Interest>>

    /**
     * The suspend form returns the list directly, so a non-2xx answer is thrown as Retrofit's
     * HttpException rather than handed back; order is sent as given.
     */
    @GET("messages/{id}/replies")
    suspend fun getRepliesSuspend(
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("order") order: String,
        @Query("items_per_page") itemsPerPage: Int,
        @Query("include") include: String?
    ): List<Reply>

    @POST("messages/{id}/replies")
    fun saveReply(
        @Path("id") id: String,
        @Body reply: CreateReply,
        @Query("include") include: String?
    ): Call<Reply>
}
