package app.di3

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.auth.AuthInterceptor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceModuleTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stopServer() {
        System.clearProperty(ServiceModule.SERVER_URL_PROPERTY)
        server.stop(0)
    }

    @Test
    fun theServerAddressIsTheResourceUnlessThePropertySaysOtherwise() {
        assertEquals(app.getString(R.string.server_url), ServiceModule.serverUrl(app))
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, "http://127.0.0.1:1/")
        assertEquals("http://127.0.0.1:1/", ServiceModule.serverUrl(app))
    }

    @Test
    fun apiCallbacksRunOnTheMainThread() {
        server.createContext("/accounts/a1") { exchange ->
            val bytes = """{"id":"a1","name":"Ann","activeCompany":"c1"}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        val gson = ServiceModule.provideGson()
        val okHttpClient = ServiceModule.provideOkHttpClient()
        val oauth = ServiceModule.provideOauthHelper(app, ServiceModule.provideOauthService(app, gson, okHttpClient))
        val interceptor = AuthInterceptor(app, ServiceModule.provideAuthManager(app), oauth)
        val api = ServiceModule.provideAccountApi(ServiceModule.provideRetrofit(app, gson, okHttpClient, interceptor))

        var thread: Thread? = null
        var name: String? = null
        api.getAccount("a1", null).enqueue(object : Callback<Account> {
            override fun onResponse(call: Call<Account>, response: Response<Account>) {
                thread = Thread.currentThread()
                name = response.body()?.name
            }

            override fun onFailure(call: Call<Account>, t: Throwable) {
                thread = Thread.currentThread()
            }
        })
        val deadline = System.currentTimeMillis() + 5000
        while (thread == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertSame(Looper.getMainLooper().thread, thread)
        assertEquals("Ann", name)
    }
}
