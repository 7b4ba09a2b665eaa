package app.repository

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixretec.ixretec.api.model.Discount
import com.ixretec.ixretec.api.services.DiscountsApi
import com.ixretec.ixretec.api.utils.PageLinks
import com.ixretec.ixretec.repositories.DiscountQuery


class DiscountsPagingSource(private val discountsApi:DiscountsApi,
                            private val query:DiscountQuery,
                            private val searchType: DiscountQuery.DiscountsType): PagingSource<Int,Discount>() {

    override suspend fun load(params:LoadParams<Int>):LoadResult<Int,Discount> {
       try {
           // A null key means the initial load, so numbering starts at page 1.
           val pageNumber = params.key ?: 1
           val pageSize = params.loadSize

           val response = when (searchType) {
               DiscountQuery.DiscountsType.ALL -> discountsApi.getDiscounts(
                   query.communityId,
                   query.searchQuery,
                   pageNumber,
                   pageSize,
                   query.sort
               )
               DiscountQuery.DiscountsType.FAVORITE ->
                   discountsApi.getFavoriteDiscounts(
                       query.communityId,
                       query.searchQuery,
                       pageNumber,
                       pageSize,
                       query.sort
                   )
           }

           // A null body, as Retrofit gives for a non-2xx response, throws here and is returned as
           // LoadResult.Error by the catch below.
           val discounts = response.body()!!.map {
               Discount.fromDTO(query.communityId,it)
           }
           val pageLinks = PageLinks(response.headers().get("Link"))
           val nextPageStr = pageLinks.next
           // The next page number is taken from the "page" query parameter of the next link
           val nextPage = nextPageStr?.let {
               Uri.parse(it)
                   .getQueryParameter("page")
           }?.toInt()
           // Only forward paging is supported, so prevKey is always null.
           return LoadResult.Page(
               data = discounts,
               prevKey = null,
               nextKey = nextPage,
           )
       }catch (e:Exception){
           return LoadResult.Error(e)
       }
    }

    override fun getRefreshKey(state:PagingState<Int,Discount>):Int? {
        return when (state.anchorPosition) {
            null -> state.anchorPosition
            // An anchor at position 0 refreshes from the first page, page 1.
            0 -> 1
            // Elsewhere too: an item position is no page number, and as no page loads the pages
            // before it, a refresh from a later page would leave them out of reach.
            else -> 1
        }
    }





}
