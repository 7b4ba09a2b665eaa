/*
 * Supplies the discount-specific steps for a paged, database-cached load: removing cached rows for
 * one community, requesting a page from the all-discounts or favorite-discounts endpoint, storing
 * the received DTOs and passing them through unchanged. The search type chooses both the endpoint
 * and which cached rows are cleared, and its key is handed to the base class along with the
 * database.
 */
package app.repository

import app.paging.PagedResponseResource
import com.ixretec.ixretec.api.model.Discount
import com.ixretec.ixretec.api.model.DiscountDTO
import com.ixretec.ixretec.api.services.DiscountsApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.repositories.DiscountQuery
import retrofit2.Response

class DiscountsRemoteMediator(private val communityId: String,
                              private val discountsApi: DiscountsApi,
                              db:IxretecDatabase,
                              private val searchType: DiscountQuery.DiscountsType,
                              private val sortBy: Discount.Sort,

) :PagedResponseResource<List<DiscountDTO>,DiscountDTO>(db,searchType.key){
    override suspend fun clearCache() {
        // ALL deletes every cached discount of the community, while FAVORITE deletes only its
        // favorites, so a favorites refresh leaves the other cached discounts in place.
        when(searchType) {
            DiscountQuery.DiscountsType.ALL -> db.discountsDao().deleteAll(communityId)
            DiscountQuery.DiscountsType.FAVORITE -> db.discountsDao().deleteFavorites(communityId)
        }
    }

    override suspend fun fetchPage(page: Int, pageSize: Int):Response<List<DiscountDTO>> {
       return when(searchType){
            // The search parameter is skipped by using named arguments, so its declared default
            // applies.
            DiscountQuery.DiscountsType.ALL -> discountsApi.getDiscounts(communityId,
                page = page,
                pageSize = pageSize,
                sort = sortBy)
            DiscountQuery.DiscountsType.FAVORITE -> discountsApi.getFavoriteDiscounts(communityId,
                page = page,
                pageSize = pageSize,
                sort = sortBy)
        }
    }

    /**
     * DTOs are stored as received; a list reads them back and maps them to Discount.
     */
    override suspend fun storePage(discounts: List<DiscountDTO>) {
        db.discountsDao().insertAll(discounts)
    }

    /**
     * The response body is already the stored type, so the mapping is the identity.
     */
    override fun mapResponse(dtos:List<DiscountDTO>): List<DiscountDTO> = dtos

}
