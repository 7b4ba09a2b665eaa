/*
 * Exercises the Room database in memory. One test writes an issue twice under one id; the other
 * fetches a page of replies through MessageRepliesFetcher with a proxy API and reads it back
 * through the reply DAO's paging source. Main-thread queries are allowed so the DAOs can be called
 * straight from the test. Each test gets its own database, which is closed after it.
 */
package com.ixretec.ixretec.db

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.repository.MessageRepliesFetcher
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.RatingState
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.services.MessagesApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IxretecDatabaseTest {

    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Context>(), IxretecDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun refreshedIssueReplacesItsStoredRow() {
        // Both issues share the id i1, so the second upsert must replace the first row rather than
        // add one.
        db.issueDao().upsertIssue(issue("Leak", RatingState.SUBMITTING))
        db.issueDao().upsertIssue(issue("Leak fixed", RatingState.RATED))

        val stored = db.issueDao().getIssueById("i1").await()
        assertEquals("Leak fixed", stored.title)
        assertEquals(RatingState.RATED, stored.ratingState)
    }

    @OptIn(ExperimentalPagingApi::class)
    @Test
    fun fetchedPageOfRepliesShowsUnderItsOwner() = runBlocking {
        // A dynamic proxy implements MessagesApi with only getRepliesSuspend answered; any other
        // call fails the check, so the fetcher may use nothing else.
        val api = Proxy.newProxyInstance(MessagesApi::class.java.classLoader, arrayOf(MessagesApi::class.java)) { _, method, _ ->
            check(method.name == "getRepliesSuspend")
            listOf(reply("r1"), reply("r2"))
        } as MessagesApi
        // An empty paging state with page size 10 and no anchor, as at a first refresh.
        val state = PagingState<Int, Reply>(emptyList(), null, PagingConfig(10), 0)

        MessageRepliesFetcher("m1", api, db).load(LoadType.REFRESH, state)

        val page = db.replyDao().getRepliesByOwner("m1")
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("r1", "r2"), page.data.map { it.id })
        assertEquals(listOf("m1", "m1"), page.data.map { it.ownerId })
    }

    /** The first value, which Room computes on its query thread and posts to the main thread. */
    private fun <T> LiveData<T>.await(): T {
        // Without an active observer, LiveData never runs Room's query; this observer stays
        // registered.
        observeForever {}
        // Polls up to 200 times with 10 ms sleeps, about two seconds, idling the main looper each
        // time so the posted value is delivered.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    /**
     * Only the title and rating state differ between calls; the id is set after construction, so
     * every call yields issue i1.
     */
    private fun issue(title: String, ratingState: RatingState) = IssueV2(
        7, "M-", null, null, null, null,
        IssueCategory("c1", true, null, "Road", null, null, false, false, 0),
        null, null, false, null, emptyList(), null, 4, ratingState
    ).apply {
        id = "i1"
        this.title = title
    }

    private fun reply(id: String) = Reply(
        id, Date(1000), "text", Company(), account, "other", null, null, null, 0, 0, false,
        null, emptyList(), emptyList()
    )

    private val account = Account(id = "a1", name = "Ann", activeCompany = "c1")
}
