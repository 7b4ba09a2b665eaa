package app.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.ixretec.ixretec.db.IxretecDatabase
import retrofit2.HttpException
import java.io.IOException

/**
 * Fills the database with the pages of a server list, numbered from 1, for a Pager that reads the
 * list from the database. A refresh loads page 1 and replaces the cached items; an append loads
 * the next page, kept under [resourceName]. The list ends at a page shorter than the page size or,
 * when [maxCount] is set, once that many items were loaded.
 */
@OptIn(ExperimentalPagingApi::class)
abstract class PagedBoundResource<T : Any>(
    protected val db: IxretecDatabase,
    private val resourceName: String,
    private val maxCount: Int?
) : RemoteMediator<Int, T>() {

    /** The sources of the Pager that shows the cache, made by [cachedPager]. */
    internal var sources: InvalidatingPagingSourceFactory<Int, T>? = null

    abstract suspend fun fetchItems(page: Int, pageSize: Int): List<T>

    /**
     * Deletes the cached items; called in the same transaction as the first page is stored.
     */
    abstract suspend fun clearCachedItems()

    abstract suspend fun cacheItems(items: List<T>)

    /**
     * Turns a fetched page into the items to cache.
     */
    abstract fun transformItems(items: List<T>): List<T>

    override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult {
        val page = when (loadType) {
            LoadType.REFRESH -> 1
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> db.remoteKeyDao().getNextPage(resourceName)
                ?: return MediatorResult.Success(endOfPaginationReached = true)
        }
        return try {
            val pageSize = state.config.pageSize
            val items = transformItems(fetchItems(page, pageSize))
            val endReached = items.size < pageSize || (maxCount != null && page * pageSize >= maxCount)
            db.withTransaction {
                if (loadType == LoadType.REFRESH) {
                    clearCachedItems()
                }
                cacheItems(items)
                db.remoteKeyDao().setNextPage(resourceName, if (endReached) null else page + 1)
            }
            sources?.invalidate()
            MediatorResult.Success(endOfPaginationReached = endReached)
        } catch (e: IOException) {
            MediatorResult.Error(e)
        } catch (e: HttpException) {
            MediatorResult.Error(e)
        }
    }
}

/**
 * A Pager that shows the cache [mediator] fills, read through [source]. Room's paging source starts
 * watching its tables only after it is made, on another thread, and lets no change through before
 * its first load has ended; a page stored in that time would not show until the next one. So
 * each page the mediator stores also invalidates the sources made here.
 */
@OptIn(ExperimentalPagingApi::class)
fun <T : Any> cachedPager(config: PagingConfig, mediator: PagedBoundResource<T>, source: () -> PagingSource<Int, T>) =
    Pager(config, remoteMediator = mediator, pagingSourceFactory = InvalidatingPagingSourceFactory(source).also { mediator.sources = it })
