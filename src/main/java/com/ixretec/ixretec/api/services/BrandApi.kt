/*
 * Lists the communities of a brand, as a Call the caller executes or enqueues.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.CommunityEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Brands and the communities that run under them.
 */
@JvmSuppressWildcards
interface BrandApi {

    /**
     * A null include leaves that query parameter out of the request.
     */
    @GET("brands/{brand}/communities")
    fun getCommunitiesOfBrand(@Path("brand") brand: String, @Query("include") include: String?): Call<List<CommunityEntity>>
}
