package stubserver

import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.Discount
import com.ixretec.ixretec.api.services.DiscountsApi
import com.ixretec.ixretec.api.services.MessagesApi
import com.ixretec.ixretec.api.services.TimelineApi
import com.ixretec.ixretec.api.utils.PageLinks
import com.ixretec.ixretec.auth.oauth.OauthService
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The stand-in server, started in-process on a free port and called through the app's own
 * Retrofit interfaces.
 */
class StubServerTest {

    private lateinit var server: StubServer
    private val gson = GsonProvider().gson

    @Before
    fun start() {
        server = StubServer.start(0)
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun retrofit(token: String? = null): Retrofit = Retrofit.Builder()
        .baseUrl(server.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    private fun login(user: String, password: String) = runBlocking {
        retrofit().create(OauthService::class.java).passwordGrant("password", user, password, "ixretec-android")
    }

    private inline fun <reified T> api(user: String, password: String): T =
        retrofit(login(user, password).body()!!.accessToken).create(T::class.java)

    @Test
    fun aReplyAndAFollowAreReadBack() {
        val messages = api<MessagesApi>("anna@korenschoof.test", "anna-pass")
        val reply = messages.saveReply("m-welcome", CreateReply("See you at the drinks"), "permissions").execute().body()!!
        val replies = runBlocking { messages.getRepliesSuspend("m-welcome", 1, "asc", 10, null) }
        assertEquals(reply.id, replies.last().id)
        assertEquals("See you at the drinks", replies.last().content)
        assertEquals(2, messages.getMessage("m-welcome", null).execute().body()!!.replyCount)

        val timeline = api<TimelineApi>("anna@korenschoof.test", "anna-pass")
        assertTrue(timeline.followChannel("heusden", "security").execute().body()!!.isFollowing)
        val followed = timeline.getChannels("heusden", true, null, null, false).execute().body()!!
        assertTrue(followed.any { it.id == "security" })
    }

    @Test
    fun pagesCarryALinkToTheNext() {
        val discounts = api<DiscountsApi>("bram@vanloon.test", "bram-pass")
        val first = runBlocking { discounts.getDiscounts("heusden", page = 1, pageSize = 3, sort = Discount.Sort.NEWEST) }
        assertEquals(3, first.body()!!.size)
        assertNotNull(PageLinks(first.headers()["Link"]).next)
        val last = runBlocking { discounts.getDiscounts("heusden", page = 2, pageSize = 3, sort = Discount.Sort.NEWEST) }
        assertEquals(1, last.body()!!.size)
        assertNull(PageLinks(last.headers()["Link"]).next)
    }

    @Test
    fun withoutATokenTheApiAnswers401() {
        assertEquals(401, retrofit().create(MessagesApi::class.java).getMessage("m-welcome", null).execute().code())
    }

    @Test
    fun wrongPasswordsAreTurnedDownThenLockedOut() {
        val wrong = login("bram@vanloon.test", "guess")
        assertEquals(400, wrong.code())
        assertTrue(wrong.errorBody()!!.string().contains("invalid_grant"))
        repeat(OauthRoutes.MAX_FAILURES - 1) { login("bram@vanloon.test", "guess") }
        val locked = login("bram@vanloon.test", "bram-pass")
        assertEquals(429, locked.code())
        assertNotNull(locked.headers()["Retry-After"])
    }
}
