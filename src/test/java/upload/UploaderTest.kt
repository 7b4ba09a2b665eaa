/*
 * Runs Uploader against a local HttpServer that stands in for the company files endpoint. The
 * server URL goes into a system property, and then the ServiceModule providers build the Gson,
 * OkHttp, OAuth and Retrofit objects in dependency order. The test waits on the main looper for
 * the listener's callbacks. It then checks the returned ids, the progress steps and each request
 * body.
 */
package upload

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di3.ServiceModule
import com.ixretec.ixretec.auth.AuthInterceptor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import picker.SelectedFile
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploaderTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Port 0 lets the system pick a free port, which is read back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stopServer() {
        // Clearing the property keeps later tests from reaching this stopped server.
        System.clearProperty(ServiceModule.SERVER_URL_PROPERTY)
        server.stop(0)
    }

    @Test
    fun uploadsEachFileToTheCompanyAndReportsTheirIds() {
        val bodies = Collections.synchronizedList(mutableListOf<String>())
        // The body is added before the id is built, so the first request gets "f1" and the second
        // gets "f2".
        server.createContext("/companies/c1/files") { exchange ->
            bodies.add(exchange.requestBody.bufferedReader().readText())
            val bytes = """{"id":"f${bodies.size}","name":"x"}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // This is set before any ServiceModule provider is called, and the trailing slash ends the
        // base URL.
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        val gsonProvider = ServiceModule.provideGsonProvider()
        val okHttpClient = ServiceModule.provideOkHttpClient()
        val oauth = ServiceModule.provideOAuthApi(app, ServiceModule.provideOauthService(app, gsonProvider, okHttpClient))
        val retrofit = ServiceModule.provideRetrofit(app, gsonProvider, okHttpClient, AuthInterceptor(app, ServiceModule.provideAuthManager(app), oauth))
        val files = listOf("one", "two").map { text ->
            val file = java.io.File(app.cacheDir, "$text.txt").apply { writeText("content $text") }
            SelectedFile(Uri.fromFile(file).toString(), file.name, "text/plain")
        }

        var ids: List<String>? = null
        val progressSeen = mutableListOf<Int>()
        Uploader(app, ServiceModule.provideFilesApi(retrofit)).upload(files, "c1", object : Uploader.UploadListener {
            override fun onError(message: String, error: Exception) {
                // Throwing here turns any reported upload error into a test failure.
                throw AssertionError(message, error)
            }

            override fun onSuccess(files: List<UploadedFile>) {
                ids = files.map { it.fileId() }
            }

            override fun onProgress(progress: Int) {
                progressSeen.add(progress)
            }
        })
        // The loop polls for up to five seconds, idling the main looper every 10 ms so that queued
        // callbacks can run and set ids.
        val deadline = System.currentTimeMillis() + 5000
        while (ids == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("f1", "f2"), ids)
        // There are two files, so progress is reported at 50 and then 100.
        assertEquals(listOf(50, 100), progressSeen)
        // The first request must carry both the name and the content of one.txt.
        assertTrue(bodies[0].contains("filename=\"one.txt\"") && bodies[0].contains("content one"))
        assertTrue(bodies[1].contains("content two"))
    }
}
