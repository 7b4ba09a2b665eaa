package com.ixretec.ixretec

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.testing.AddAccountRequest
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.ui.login.NewLoginActivity
import com.ixretec.ixretec.ui.main.MainActivity
import com.ixretec.ixretec.ui.messages.JournalFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README, "Start"): the stand-in server, then the launcher with no account. The
 * login comes up through the account authenticator; its screen is saved as start.png in the build
 * directory and its texts are printed. A seeded user logs in by typing into the form and sees the
 * journal of her community; a wrong password is shown on the form.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val server = SignedIn()
    private val app = server.app
    private val accountType = app.getString(R.string.account_type)

    private lateinit var main: MainActivity

    /** Starts the launcher and, as the system does, the login its account request opens. */
    private fun start(): NewLoginActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = AddAccountRequest.openLogin(main)
        server.idleUntil { login.findViewById<View>(R.id.login_form).isShown }
        return login
    }

    private fun logIn(login: Activity, email: String, password: String) {
        login.findViewById<TextInputLayout>(R.id.email).editText!!.setText(email)
        login.findViewById<TextInputLayout>(R.id.password).editText!!.setText(password)
        login.findViewById<View>(R.id.btn_login).performClick()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withoutAnAccountTheLoginComesUp() {
        val login = start()

        // Without Play services the saved-password picker falls back to the form.
        assertTrue(login.findViewById<View>(R.id.login_form).isShown)
        assertFalse(main.isFinishing)
        show(login)
    }

    @Test
    fun aSeededUserLogsInAndSeesTheJournalOfHerCommunity() {
        val login = start()
        logIn(login, "anna@korenschoof.test", "anna-pass")
        server.idleUntil { login.isFinishing }

        // The account is named after the e-mail address, made the active one and holds the tokens.
        val authManager = AuthManager(app)
        val account = authManager.getAccount(accountType)!!
        assertEquals("anna@korenschoof.test", account.name)
        server.accessToken = authManager.getToken(account, app.getString(R.string.authentication_TOKEN))!!
        assertNotNull(authManager.getRefreshToken(account, app.getString(R.string.authentication_TOKEN)))

        val timeline = server.get("communities/heusden/channels/mytimeline/timeline").asJsonArray
            .map { it.asJsonObject.get("title").asString }
        fun journal() = main.supportFragmentManager.findFragmentById(R.id.main_fragment) as? JournalFragment
        fun shown() = journal()?.messageAdapter?.let { adapter -> (0 until adapter.itemCount).mapNotNull { adapter.getMessageAt(it)?.title } }
        server.idleUntil { shown() == timeline }
        assertEquals(timeline, shown())
        assertFalse(main.isFinishing)
    }

    @Test
    fun aWrongPasswordIsShownOnTheForm() {
        val login = start()
        logIn(login, "bram@vanloon.test", "anna-pass")
        val password = login.findViewById<TextInputLayout>(R.id.password)
        server.idleUntil { password.error != null }

        assertEquals(app.getString(R.string.login_fail), password.error)
        assertTrue(login.findViewById<View>(R.id.login_form).isShown)
        assertFalse(login.isFinishing)
        assertNull(AuthManager(app).getAccount(accountType))
    }

    /** Saves the window of [activity] as start.png in the build directory and prints its texts. */
    private fun show(activity: Activity) {
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val classes = generateSequence(File(javaClass.getResource("StartTest.class")!!.toURI())) { it.parentFile }
            .first { it.name == "test-classes" }
        val file = File(classes.parentFile, "start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The first screen, ${activity.javaClass.simpleName} (${window.width}x${window.height}), saved as $file:")
        texts(window).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text.ifEmpty { view.hint }?.toString()?.ifEmpty { null })
        else -> emptyList()
    }
}
