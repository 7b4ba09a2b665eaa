/*
 * Tests repository rules with Robolectric, a real in-memory Room database and real executors,
 * while each server API is a dynamic proxy whose calls AnsweredCall answers synchronously. Work a
 * repository queues on the disk executor is waited for with awaitDiskWrites, and LiveData results
 * with awaitLoaded, which runs the main looper between checks. The notification test goes through
 * NotificationRepository and the app context's preferences.
 */
package app.repository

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
import app.di.AppExecutors
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueFilters
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.RatingState
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.api.network.NetworkState
import com.ixretec.ixretec.api.services.IssueReportingApi
import com.ixretec.ixretec.api.services.MessagesApi
import com.ixretec.ixretec.api.services.ReplyApi
import com.ixretec.ixretec.api.services.SignupApi
import com.ixretec.ixretec.api.services.TimelineApi
import com.ixretec.ixretec.api.services.TurnoverApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.notifications.NotificationEntry
import com.ixretec.ixretec.ui.turnover.TurnoverListViewmodel
import issues.IssuesRemoteMediator
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.NotificationRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Rules the repositories keep, checked against an in-memory database. The server is replaced by
 * fakes that answer at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryRulesTest {

    /**
     * Main-thread queries are allowed so the test can read the DAOs directly on its own thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Context>(), IxretecDatabase::class.java
    ).allowMainThreadQueries().build()

    /**
     * Real executors, so repository work runs off the test thread and has to be awaited.
     */
    private val executors = AppExecutors()

    @After
    fun close() = db.close()

    @Test
    fun replyGoesToTheIssueEndpointOnlyForIdsStartingWith37() {
        val sent = mutableListOf<String>()
        // Each fake records which API got the call and the id passed first, and answers with a
        // successful response that has no body.
        val messagesApi = fake<MessagesApi> { _, args -> sent += "message ${args[0]}"; AnsweredCall(null) }
        val issuesApi = fake<IssueReportingApi> { _, args -> sent += "issue ${args[0]}"; AnsweredCall(null) }
        val repository = ReplyRepository(
            executors, messagesApi, issuesApi, db.replyDao(), db.messageDao(), fake<ReplyApi> { _, _ -> null }, db
        )

        // 3712 starts with 37 and goes to the issue API; 1237 contains 37 but not at the start, so
        // it goes to the message API.
        repository.saveReply("3712", CreateReply("on an issue"))
        repository.saveReply("1237", CreateReply("on a message"))

        assertEquals(listOf("issue 3712", "message 1237"), sent)
    }

    @Test
    fun unfollowingAChannelDoesNotMakeItTheSelectedOne() {
        // Stored as followed and not selected; the server's answer is neither, and the stored row
        // must stay unselected.
        val followed = channel(following = true, selected = false)
        db.channelDao().insertChannels(listOf(followed))
        val timelineApi = fake<TimelineApi> { method, _ ->
            check(method.name == "unFollowChannel")
            AnsweredCall(channel(following = false, selected = false))
        }

        ChannelRepository(executors, db.channelDao(), timelineApi).unFollowChannel(followed)
        awaitDiskWrites()

        // getChannel is a suspend function, so it is read inside runBlocking.
        val stored = runBlocking { db.channelDao().getChannel("com1", "ch1") }!!
        assertFalse(stored.isFollowing)
        assertFalse(stored.selected)
    }

    @Test
    fun categoriesAreFetchedWhileNoneAreCachedAndReadFromTheCacheAfterwards() {
        var fetches = 0
        val api = fake<IssueReportingApi> { method, _ ->
            check(method.name == "getCategories")
            fetches++
            AnsweredCall(listOf(category("c1", null), category("c2", "c1")))
        }
        val repository = IssueRepository(api, db.issueDao(), db, executors)

        // c2 is a child of c1, so only the top-level c1 is returned, marked as having children;
        // the second call must come from the database, so the server is asked only once.
        val first = repository.getCategories("com1", null, false).awaitLoaded()
        val second = repository.getCategories("com1", null, false).awaitLoaded()

        assertEquals(listOf("c1"), first.data!!.map { it.id })
        assertTrue(first.data!!.single().hasChildren)
        assertEquals(listOf("c1"), second.data!!.map { it.id })
        assertEquals(1, fetches)
    }

    @OptIn(ExperimentalPagingApi::class)
    @Test
    fun refreshingTheOwnIssuesLeavesTheOtherIssuesCached() = runBlocking {
        // The second argument marks the issues as the user's own or not: old is own, other is not.
        db.issueDao().upsertIssues(listOf(issue("old")), true)
        db.issueDao().upsertIssues(listOf(issue("other")), false)
        val api = fake<IssueReportingApi> { method, args ->
            check(method.name == "getIssues" && args[1] == true)
            Response.success(listOf(issue("new")))
        }
        // An empty paging state with page size 20 and no anchor, as for a first refresh.
        val state = PagingState<Int, IssueV2>(emptyList(), null, PagingConfig(20), 0)

        IssuesRemoteMediator(IssueQuery("com1", IssueFilters(myIssues = true)), api, db).load(LoadType.REFRESH, state)

        assertEquals(listOf("new"), storedIssues(mine = true))
        assertEquals(listOf("other"), storedIssues(mine = false))
    }

    @Test
    fun theOpenSignupRequestsAreThoseOfTheCompanyAskedFor() {
        // Each answer holds one request named after the company asked for, so the stored rows of
        // the two companies differ.
        val api = fake<SignupApi> { _, args -> AnsweredCall(listOf(signupRequest("sr-${args[0]}", args[0] as String))) }
        val repository = SignupRepository(api, db.signupDao(), executors)

        repository.getOpenSignupRequests("korenschoof", false).awaitLoaded()
        val other = repository.getOpenSignupRequests("vanloon", false).awaitLoaded()

        // The first company's stored request must not show up for the second.
        assertEquals(listOf("sr-vanloon"), other.data!!.map { it.id })
    }

    @Test
    fun aRefreshOfTheTurnoverReportsThatTheServerRefusesFails() {
        // A 500 response with an empty body; AnsweredCall hands it to onResponse, not onFailure.
        val refused = Response.error<List<TurnoverReport>>(500, "".toResponseBody())
        val api = fake<TurnoverApi> { _, _ -> AnsweredCall(null, refused) }
        val listing = TurnoverRepository(executors, api, db.turnoverDao()).getTurnoverListing(TurnoverListViewmodel.TurnoverQuery("com1", "c1"))
        val states = mutableListOf<NetworkState.Status>()
        listing.refreshState.observeForever { states += it.status }

        listing.refresh()
        awaitDiskWrites()
        // Runs the values posted to the main thread, so the observer sees them before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one status is recorded, and it is FAILED.
        assertEquals(listOf(NetworkState.Status.FAILED), states)
    }

    @Test
    fun clearingTheChatNotificationsKeepsTheGeneralOnes() {
        val notifications = NotificationRepository(ApplicationProvider.getApplicationContext())
        notifications.insert(entry("Alarm", chat = true))
        notifications.insert(entry("Booking", chat = false))
        notifications.insert(entry("On my way", chat = true))

        // Entries are stored in the order they were inserted, and the chat filter keeps that
        // order.
        assertEquals(listOf("Alarm", "On my way"), notifications.getChatNotifications().map { it.title })
        notifications.clearChatNotifications()

        assertEquals(emptyList<String>(), notifications.getChatNotifications().map { it.title })
        assertEquals(listOf("Booking"), notifications.getPendingNotifications().map { it.title })
    }

    private fun entry(title: String, chat: Boolean) = NotificationEntry().apply {
        this.title = title
        isChat = chat
    }

    private suspend fun storedIssues(mine: Boolean): List<String> {
        // Reads through the DAO's paging source; a load size of 20 covers the one-item lists used
        // here.
        val page = db.issueDao().getIssuesByOwnership(mine)
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        return page.data.map { it.id }
    }

    /** Waits for the writes queued on the disk executor so far. */
    private fun awaitDiskWrites() {
        val done = CountDownLatch(1)
        // The marker task is queued after the writes already handed to the disk executor; the test
        // fails if it has not run within five seconds.
        executors.diskIO().execute { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    /** The first value that is no longer loading; Room and the disk executor work off the main thread. */
    private fun <T> LiveData<Resource<T>>.awaitLoaded(): Resource<T> {
        // A LiveData only becomes active while observed, so without this observer a source that
        // starts its work when active would never emit.
        observeForever {}
        // At most 300 rounds of 10 ms, about three seconds, each running the main looper's pending
        // tasks before checking the value.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.takeIf { it.status != Resource.Status.LOADING }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("still loading")
    }

    /**
     * Object's own methods are answered here, so the proxy can be printed, hashed and compared;
     * every other call goes to answer, with an empty array for methods without arguments.
     */
    private inline fun <reified T> fake(crossinline answer: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "toString" -> T::class.java.simpleName
                "hashCode" -> 0
                "equals" -> proxy === args?.get(0)
                else -> answer(method, args ?: arrayOf())
            }
        } as T

    /** A call answered at once with [response], by default a successful one holding [body]. */
    private class AnsweredCall<T>(private val body: T?, private val response: Response<T> = Response.success(body)) : Call<T> {
        /**
         * The callback runs at once on the calling thread, before enqueue returns.
         */
        override fun enqueue(callback: Callback<T>) = callback.onResponse(this, response)
        override fun execute(): Response<T> = response
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone(): Call<T> = this
        /**
         * A fixed request to localhost, which is never sent.
         */
        override fun request(): Request = Request.Builder().url("http://localhost/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }

    /**
     * Its ids match the lookup getChannel("com1", "ch1").
     */
    private fun channel(following: Boolean, selected: Boolean) =
        Channel("ch1", "com1", "News", null, false, following, 0, 0, null, null, selected)

    /**
     * Parsed with the app's Gson, so only the id, the company and the community have to be given.
     */
    private fun signupRequest(id: String, company: String) = GsonProvider().gson.fromJson(
        """{"id": "$id", "toCompany": {"id": "$company"}, "toCommunity": {"id": "com1"}}""", SignupRequest::class.java
    )

    private fun category(id: String, parentId: String?) =
        IssueCategory(id, true, null, "Road", null, parentId, false, false, 0)

    /**
     * Every issue gets category c1; the id is set after construction.
     */
    private fun issue(id: String) = IssueV2(
        7, "M-", null, null, null, null, category("c1", null),
        null, null, false, null, emptyList(), null, null, RatingState.RATED
    ).apply {
        this.id = id
    }
}
