/*
 * Tests QueryPagingSource against a fake CommunityApi that records each searchMembers request and
 * answers it with the items a<n>, numbered from (page - 1) * size for as many as the page size.
 */
package app.repository

import androidx.paging.PagingSource
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.api.model.SearchResult
import com.ixretec.ixretec.api.model.SearchResultHolder
import com.ixretec.ixretec.api.services.CommunityApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import java.lang.reflect.Proxy

/**
 * The member search asks the server by page number while the pager loads by item count.
 */
class QueryPagingSourceTest {

    /** The page and page size of each search sent, in order. */
    private val asked = mutableListOf<Pair<Int, Int>>()

    /**
     * Any other API method fails the check; arguments 2 and 3 are the page and the page size.
     */
    private val api = Proxy.newProxyInstance(CommunityApi::class.java.classLoader, arrayOf(CommunityApi::class.java)) { _, method, args ->
        check(method.name == "searchMembers")
        val page = args[2] as Int
        val size = args[3] as Int
        asked += page to size
        // For example, page 4 of size 20 starts at 60, so it yields a60 to a79.
        val first = (page - 1) * size
        Response.success(SearchResult((first until first + size).map { holder("a$it") }, emptyList(), emptyList()))
    } as CommunityApi

    @Test
    fun aFirstLoadOfThreePagesIsFollowedByTheFourthPage() = runBlocking {
        val source = QueryPagingSource(api, MembersRepository.MemberListQuery("com1", SearchResponseType.ACCOUNTS))

        val first = source.load(PagingSource.LoadParams.Refresh(null, 60, false)) as PagingSource.LoadResult.Page
        val next = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 20, false)) as PagingSource.LoadResult.Page

        // The first 60 items are three pages of 20, so the append asks for page 4, and its first
        // item is a60.
        assertEquals(listOf(1 to 60, 4 to 20), asked)
        assertEquals("a60", next.data.first().id)
    }

    @Test
    fun initialItemsLeadTheFirstPageAndAreNotRepeated() = runBlocking {
        val query = MembersRepository.MemberListQuery(
            "com1", SearchResponseType.ACCOUNTS, initialItems = listOf(holder("a1"), holder("x"))
        )

        val first = QueryPagingSource(api, query).load(PagingSource.LoadParams.Refresh(null, 3, false)) as PagingSource.LoadResult.Page

        // The server's page 1 of size 3 is a0, a1, a2; the initial items a1 and x come first and
        // the server's a1 is dropped, so the page holds four ids.
        assertEquals(listOf("a1", "x", "a0", "a2"), first.data.map { it.id })
    }

    private fun holder(id: String) = SearchResultHolder(id, 1f, "account", Account(id = id, name = id, activeCompany = "c1"))
}
