package app.paging

import com.ixretec.ixretec.db.IxretecDatabase
import retrofit2.HttpException
import retrofit2.Response

/**
 * A [PagedBoundResource] whose pages come as a server response of [ResponseType], from which
 * [mapResponse] takes the items to cache. A response other than 2xx fails the load.
 */
abstract class PagedResponseResource<ResponseType : Any, Value : Any>(
    db: IxretecDatabase,
    resourceName: String
) : PagedBoundResource<Value>(db, resourceName, null) {

    abstract suspend fun fetchPage(page: Int, itemsPerPage: Int): Response<ResponseType>

    abstract suspend fun storePage(items: List<Value>)

    abstract suspend fun clearCache()

    abstract fun mapResponse(items: ResponseType): List<Value>

    final override suspend fun fetchItems(page: Int, pageSize: Int): List<Value> {
        val response = fetchPage(page, pageSize)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()?.let { mapResponse(it) } ?: emptyList()
    }

    final override suspend fun clearCachedItems() = clearCache()

    final override suspend fun cacheItems(items: List<Value>) = storePage(items)

    final override fun transformItems(items: List<Value>) = items
}
