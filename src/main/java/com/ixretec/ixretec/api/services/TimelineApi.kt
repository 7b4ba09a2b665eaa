/*
 * Retrofit declarations for a community's channels: listing them, reading one, following and
 * unfollowing, marking read, pinning and unpinning a message, and reading a channel's timeline.
 * Every call on a single channel names both the community and the channel in the path. Follow,
 * unfollow, pin and unpin answer with the Channel, while marking read answers with no body; only
 * getChannel is a suspend call, returning the whole Response.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CompleteMessage
import com.ixretec.ixretec.api.model.PinMessageRequest
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The channels of a community and their timelines.
 */
@JvmSuppressWildcards
interface TimelineApi {

    /**
     * [subscribed] and [canWrite] narrow the list when set; [virtual] adds the virtual channels
     * (mytimeline, drafts, scheduled, all).
     */
    @GET("communities/{communityId}/channels")
    fun getChannels(
        @Path("communityId") communityId: String,
        @Query("subscribed") subscribed: Boolean?,
        @Query("can_write") canWrite: Boolean?,
        @Query("include") include: String?,
        @Query("virtual") virtual: Boolean
    ): Call<List<Channel>>

    /**
     * The caller gets the Response itself and must check isSuccessful before reading the body,
     * which is null on a failed status.
     */
    @GET("communities/{communityId}/channels/{channelId}")
    suspend fun getChannel(
        @Path("communityId") communityId: String,
        @Path("channelId") channelId: String,
        @Query("include") include: String?
    ): Response<Channel>

    /**
     * Follow and unfollow share one path and differ only in POST and DELETE.
     */
    @POST("communities/{communityId}/channels/{channelId}/follow")
    fun followChannel(@Path("communityId") communityId: String, @Path("channelId") channelId: String): Call<Channel>

    @DELETE("communities/{communityId}/channels/{channelId}/follow")
    fun unFollowChannel(@Path("communityId") communityId: String, @Path("channelId") channelId: String): Call<Channel>

    /**
     * Marking read sends an empty POST and reads no body back.
     */
    @POST("communities/{communityId}/channels/{channelId}/read")
    fun markChannelRead(@Path("communityId") communityId: String, @Path("channelId") channelId: String): Call<Void>

    /**
     * PUT sends a PinMessageRequest body to the pinned_message path; unPinMessage uses DELETE on
     * the same path with no body.
     */
    @PUT("communities/{communityId}/channels/{channelId}/pinned_message")
    fun pinMessage(
        @Path("communityId") communityId: String,
        @Path("channelId") channelId: String,
        @Body request: PinMessageRequest
    ): Call<Channel>

    @DELETE("communities/{communityId}/channels/{channelId}/pinned_message")
    fun unPinMessage(@Path("communityId") communityId: String, @Path("channelId") channelId: String): Call<Channel>

    /**
     * At most [limit] messages of the channel, highest score first; [afterScore] and [beforeScore]
     * keep only messages scored above or below the given score.
     */
    @GET("communities/{communityId}/channels/{channelId}/timeline")
    fun getTimeline(
        @Path("communityId") communityId: String,
        @Path("channelId") channelId: String,
        @Query("include") include: String?,
        @Query("limit") limit: Int,
        @Query("after_score") afterScore: Long?,
        @Query("before_score") beforeScore: Long?
    ): Call<List<CompleteMessage>>
}
