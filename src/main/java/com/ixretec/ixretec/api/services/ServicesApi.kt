/*
 * Two Retrofit calls read a community's services, the whole list or one by id; both return a Call,
 * and a null include is left out of the query.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Service
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The services a community offers.
 */
@JvmSuppressWildcards
interface ServicesApi {

    @GET("communities/{communityId}/services")
    fun getServices(@Path("communityId") communityId: String, @Query("include") include: String?): Call<List<Service>>

    @GET("communities/{communityId}/services/{serviceId}")
    fun getService(
        @Path("communityId") communityId: String,
        @Path("serviceId") serviceId: String,
        @Query("include") include: String?
    ): Call<Service>
}
