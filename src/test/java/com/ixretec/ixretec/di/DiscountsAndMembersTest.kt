/*
 * Drives the discount and member repositories through providers of the app's generated component,
 * against the server of the SignedIn rule and signed in as a seeded user. Discount paging is
 * checked at two levels: the PagingSource that pages straight from the API, and the RemoteMediator
 * that fills the discounts table. Member data comes back as LiveData of Resource, which the test
 * observes until it reports success with data.
 */
package com.ixretec.ixretec.di

import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.repository.DiscountsPagingSource
import app.repository.DiscountsRemoteMediator
import app.repository.MemberAccountPager
import app.repository.MembersRepository
import com.ixretec.ixretec.App
import com.ixretec.ixretec.api.model.Discount
import com.ixretec.ixretec.api.model.DiscountDTO
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.repositories.DiscountQuery
import com.ixretec.ixretec.testing.SignedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The discounts and the member profiles, which no screen of the app shows yet, through the
 * singletons of the injection graph against the stand-in server (four discounts in heusden, two
 * of them Anna's favourites).
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalPagingApi::class)
class DiscountsAndMembersTest {

    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")
    /**
     * The cast gives the same providers the app injects from, so the database and APIs here are
     * the app's own.
     */
    private val graph = (signedIn.app as App).generatedComponent() as AppComponent

    @Test
    fun discountsArePagedFromTheServerAndCachedInTheDatabase() = runBlocking {
        val api = graph.discountsApiProvider.get()
        val all = DiscountsPagingSource(api, DiscountQuery("heusden", null, Discount.Sort.NEWEST), DiscountQuery.DiscountsType.ALL)
        // A refresh with no key and load size 2 reads the first two of the four discounts; nextKey
        // 2 is the key the append then passes.
        val first = all.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("Apple pie deal", "Bike repair voucher"), first.data.map { it.title })
        assertEquals(2, first.nextKey)
        val last = all.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("Free winter check", "10% off cakes"), last.data.map { it.title })
        // The second page holds the other two, so nextKey is null and paging ends.
        assertNull(last.nextKey)
        // A refresh while the last discounts are in view starts again at the first page.
        val refreshKey = all.getRefreshKey(PagingState(listOf(first, last), 3, PagingConfig(2), 0))
        assertEquals(first.data.map { it.title }, (all.load(PagingSource.LoadParams.Refresh(refreshKey, 2, false)) as PagingSource.LoadResult.Page).data.map { it.title })
        // The favourites, filtered by the search text apple and sorted alphabetically, hold one
        // matching discount.
        val favorites = DiscountsPagingSource(api, DiscountQuery("heusden", "apple", Discount.Sort.ALPHABETICAL), DiscountQuery.DiscountsType.FAVORITE)
        assertEquals(listOf("Apple pie deal"), (favorites.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page).data.map { it.title })

        val db = graph.databaseProvider.get()
        val mediator = DiscountsRemoteMediator("heusden", api, db, DiscountQuery.DiscountsType.ALL, Discount.Sort.NEWEST)
        // With page size 3 and four discounts, the refresh must leave more to load and the
        // following append must reach the end; the state itself holds no loaded pages.
        val state = PagingState<Int, DiscountDTO>(emptyList(), null, PagingConfig(3), 0)
        assertFalse((mediator.load(LoadType.REFRESH, state) as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
        assertTrue((mediator.load(LoadType.APPEND, state) as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
        // The raw count runs on Dispatchers.IO; after both mediator loads, all four discounts must
        // be cached under the community id.
        val cached = withContext(Dispatchers.IO) {
            db.query("SELECT COUNT(*) FROM discounts WHERE communityId = ?", arrayOf("heusden")).use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(4, cached)
    }

    @Test
    fun memberProfilesAreLoadedFromTheServer() {
        val members = graph.memberRepositoryProvider.get()
        // Observes forever and idles the rule until a SUCCESS resource with data arrives; earlier
        // loading states are simply overwritten in last.
        fun <T> loaded(data: LiveData<Resource<T>>): T {
            var last: Resource<T>? = null
            data.observeForever { last = it }
            signedIn.idleUntil { last?.status == Resource.Status.SUCCESS && last?.data != null }
            return last!!.data!!
        }
        assertEquals("Bakkerij De Korenschoof", loaded(members.getProfile("korenschoof", true)).company.name)
        // The company's accounts are compared by name, in the order the repository returns them.
        val korenschoof = loaded(members.getAccountsOfCompany("korenschoof", true))
        assertEquals(listOf("Anna de Vries", "Eva Bakker"), korenschoof.map { it.name })
        // Anna hid her phone from others, not from herself.
        assertEquals("+31 6 00000001", korenschoof[0].contact?.phone)
        val bram = loaded(members.getAccount("bram", true))
        assertEquals("Bram van Loon", bram.name)
        assertEquals("vanloon", bram.activeCompanyId)
        // The account pager sends its query's filters.
        val bramOnly = MemberAccountPager(MembersRepository.MemberListQuery("heusden", SearchResponseType.ACCOUNTS, mapOf("q" to "bram")), graph.communityApiProvider.get(), graph.databaseProvider.get())
        // fetchPage(1, 20) asks for the first page of 20 with the q filter, and mapResponse turns
        // the body into results. Only the one matching account may come back.
        assertEquals(listOf("Bram van Loon"), runBlocking { bramOnly.mapResponse(bramOnly.fetchPage(1, 20).body()!!) }.map { it.result.name })
    }
}
