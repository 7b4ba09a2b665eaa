/*
 * Two suspend Retrofit calls fetch one page of a community's discounts, all of them or only the
 * favorites, with identical search, paging and sort parameters.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Discount
import com.ixretec.ixretec.api.model.DiscountDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Discounts of a community. The lists are paged: the response's Link header holds the link to the
 * next page.
 */
@JvmSuppressWildcards
interface DiscountsApi {

    /**
     * The whole Response comes back, not just the list, so the caller can check the status and
     * read the Link header; a null search is left out of the query.
     */
    @GET("communities/{communityId}/discounts")
    suspend fun getDiscounts(
        @Path("communityId") communityId: String,
        @Query("search") search: String? = null,
        @Query("page") page: Int,
        @Query("items_per_page") pageSize: Int,
        @Query("sort") sort: Discount.Sort
    ): Response<List<DiscountDTO>>

    @GET("communities/{communityId}/favorite_discounts")
    suspend fun getFavoriteDiscounts(
        @Path("communityId") communityId: String,
        @Query("search") search: String? = null,
        @Query("page") page: Int,
        @Query("items_per_page") pageSize: Int,
        @Query("sort") sort: Discount.Sort
    ): Response<List<DiscountDTO>>
}
