package app.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixretec.ixretec.api.model.SearchResultHolder
import com.ixretec.ixretec.api.services.CommunityApi
import retrofit2.HttpException
import java.io.IOException

/**
 * A member search paged straight from the server, without a cache. The key is the number of
 * results loaded before a page, so a first load the size of several pages is followed by the right
 * page. The query's initial items lead the first page, and results with the id of one of them are
 * left out.
 */
class QueryPagingSource(
    private val communityApi: CommunityApi,
    private val query: MembersRepository.MemberListQuery
) : PagingSource<Int, SearchResultHolder<*>>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchResultHolder<*>> {
        val offset = params.key ?: 0
        return try {
            val response = communityApi.searchMembers(
                id = query.communityId,
                query = query.query ?: mapOf(),
                page = offset / params.loadSize + 1,
                itemsPerPage = params.loadSize,
                include = query.include,
                type = query.type.toString()
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            val results: List<SearchResultHolder<*>> = response.body()?.let {
                it.companies + it.households + it.accounts
            } ?: emptyList()
            val initialItems = query.initialItems.orEmpty()
            val initialIds = initialItems.map { it.id }.toSet()
            LoadResult.Page(
                data = (if (offset == 0) initialItems else emptyList()) + results.filter { it.id !in initialIds },
                prevKey = null,
                nextKey = if (results.size < params.loadSize) null else offset + results.size
            )
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    /**
     * A refresh starts the search over.
     */
    override fun getRefreshKey(state: PagingState<Int, SearchResultHolder<*>>): Int? = null
}
