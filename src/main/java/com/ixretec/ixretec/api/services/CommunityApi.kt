/*
 * Fetches a community's groups as QuickList records and pages through its member search. Favorite
 * groups and search are suspend calls, while group listing and lookup return Call objects.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.SearchResult
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Groups (quick lists) and the member search of a community.
 */
@JvmSuppressWildcards
interface CommunityApi {

    /**
     * Returns the body directly, so an HTTP error surfaces as a thrown exception.
     */
    @GET("communities/{communityId}/favorite_groups")
    suspend fun getFavoriteGroups(@Path("communityId") communityId: String, @Query("include") include: String?): List<QuickList>

    /**
     * A null channelId drops the channel filter from the query.
     */
    @GET("communities/{communityId}/groups")
    fun getGroups(
        @Path("communityId") communityId: String,
        @Query("include") include: String?,
        @Query("channel") channelId: String?
    ): Call<List<QuickList>>

    /**
     * Looks up one group by both ids; include works as in the other group calls.
     */
    @GET("communities/{communityId}/groups/{groupId}")
    fun getGroup(
        @Path("communityId") communityId: String,
        @Path("groupId") groupId: String,
        @Query("include") include: String?
    ): Call<QuickList>

    /**
     * One page of members of the given type; [query] holds the search filters as query parameters.
     */
    @GET("communities/{id}/search")
    suspend fun searchMembers(
        @Path("id") id: String,
        @QueryMap query: Map<String, String>,
        @Query("page") page: Int,
        @Query("items_per_page") itemsPerPage: Int,
        @Query("include") include: String,
        @Query("type") type: String
    ): Response<SearchResult>
}
