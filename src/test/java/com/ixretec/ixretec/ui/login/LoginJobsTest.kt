/*
 * Runs the login and account flows from the launcher with no account. Requests go to the rule's
 * local server unless a test points ServiceModule.SERVER_URL_PROPERTY at another address.
 * openLogin builds the launcher, follows its account request to the login form, and stores the
 * launcher in main, which logIn and the sign-up test read later. logIn submits the form, waits for
 * the login to finish and copies the stored token onto the rule, so that server.get calls act as
 * that account. Each test then checks views, started intents, the account manager and the server's
 * records.
 */
package com.ixretec.ixretec.ui.login

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di3.ServiceModule
import app.signup.confirmation.ConfirmationFragment
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.testing.AddAccountRequest
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.snackbar
import com.ixretec.ixretec.ui.help.AboutActivity
import com.ixretec.ixretec.ui.intent.ResetPasswordActivity
import com.ixretec.ixretec.ui.login.sign_up.SignUpAccountFragment
import com.ixretec.ixretec.ui.login.sign_up.SignUpEmailFragment
import com.ixretec.ixretec.ui.main.MainActivity
import com.ixretec.ixretec.ui.messages.JournalFragment
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The login and account jobs against the stand-in server, each from the launcher with no account:
 * leaving the login, rate limiting, a forgotten password, signing up with its confirmation, a
 * pending sign-up, logging out, about, and name and privacy.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    /**
     * The rule is built without credentials, so each test starts with no account.
     */
    @get:Rule
    val server = SignedIn()
    private val app = server.app
    private val accountType = app.getString(R.string.account_type)

    /**
     * Set only by openLogin; reading it before openLogin has run throws.
     */
    private lateinit var main: MainActivity

    /** Starts the launcher and the login its account request opens, up to the form. */
    private fun openLogin(): NewLoginActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = AddAccountRequest.openLogin(main)
        // The login activity exists before its form is shown, so the form's visibility is awaited.
        server.idleUntil { login.findViewById<View>(R.id.login_form).isShown }
        return login
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<TextInputLayout>(id).editText!!.setText(text)

    private fun submit(login: Activity, email: String, password: String) {
        type(login, R.id.email, email)
        type(login, R.id.password, password)
        login.findViewById<View>(R.id.btn_login).performClick()
    }

    /** Logs [email] in by typing into the login form; the launcher then shows the account. */
    private fun logIn(email: String, password: String): MainActivity {
        val login = openLogin()
        submit(login, email, password)
        // The login finishes only after the account is added, and then the account manager has
        // both the account and its token; the !! calls throw if either is missing.
        server.idleUntil { login.isFinishing }
        val authManager = AuthManager(app)
        // With the token copied onto the rule, later server.get calls see the logged-in account's
        // data.
        server.accessToken = authManager.getToken(authManager.getAccount(accountType)!!, app.getString(R.string.authentication_TOKEN))!!
        return main
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun RecyclerView.clickRow(i: Int) {
        // Lays the list out first, so that row i exists as a child before it is clicked.
        measure(1000, 2000)
        layout(0, 0, 1000, 2000)
        getChildAt(i).performClick()
    }

    @Test
    fun leavingTheLoginCancelsTheAccountRequestAndLeavesTheApp() {
        val login = openLogin()
        // Back on the login's first screen finishes it (Robolectric's onBackPressed only marks an
        // activity finished, without its finish()).
        login.finish()
        // Cancelling the account request also finishes the launcher, so the app is left.
        server.idleUntil { main.isFinishing }

        assertTrue(login.isFinishing)
        assertTrue(main.isFinishing)
        // No account was added.
        assertNull(AuthManager(app).getAccount(accountType))
    }

    @Test
    fun aLoginTurnedDownForTooManyAttemptsShowsWhenToTryAgain() {
        // A server that turns logins down with 429, its Retry-After in seconds and then no number.
        val waits = ArrayDeque(listOf("90", "soon"))
        // Port 0 on the loopback address lets the system pick a free port.
        val limiter = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Each request takes the next Retry-After value, so the first attempt gets 90 and the
            // second gets a value that is not a number.
            createContext("/") { it.responseHeaders.add("Retry-After", waits.removeFirst()); it.sendResponseHeaders(429, -1); it.close() }
            start()
        }
        // Sends the app's requests to the rate-limiting server for this test.
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, "http://127.0.0.1:${limiter.address.port}/")
        try {
            val login = openLogin()
            submit(login, "bram@vanloon.test", "bram-pass")
            server.idleUntil { snackbar(login) != null }
            // A Retry-After of 90 seconds is shown as the text for a wait of 1 minute.
            assertEquals(app.getString(R.string.login_error_ratelimit, "In 1 minute"), snackbar(login))

            // The user tries again once the message has gone (its LENGTH_LONG and exit, on the looper's
            // clock). An answer that came while it still showed would wait behind its exit, held by
            // Material only weakly, and a garbage collection in that wait would drop it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertNull(snackbar(login))
            login.findViewById<View>(R.id.btn_login).performClick()
            // A Retry-After that is not a number produces the text for a wait of 1 second.
            server.idleUntil { snackbar(login) == app.getString(R.string.login_error_ratelimit, "In 1 second") }
            assertEquals(app.getString(R.string.login_error_ratelimit, "In 1 second"), snackbar(login))
            // The form stays on screen after a refused login.
            assertTrue(login.findViewById<View>(R.id.login_form).isShown)
        } finally {
            // Stopping with no delay frees the port even if an assertion failed.
            limiter.stop(0)
        }
    }

    @Test
    fun aForgottenPasswordIsSetAgainThroughTheMailedLink() {
        val login = openLogin()
        login.findViewById<View>(R.id.forgot_password).performClick()
        val forgot = latestDialog()
        forgot.findViewById<EditText>(R.id.editTextComment)!!.setText("bram@vanloon.test")
        // The stand-in server "mails" the link to standard output.
        val mails = ByteArrayOutputStream()
        val out = System.out
        // Standard output is redirected to a buffer that flushes on each write, so the printed
        // link can be read back; it is restored in finally.
        System.setOut(PrintStream(mails, true))
        try {
            forgot.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            server.idleUntil { snackbar(login) == app.getString(R.string.mail_sent) }
        } finally {
            System.setOut(out)
        }
        // Takes the password path and its query up to the first whitespace in the captured output.
        val link = Regex("/password\\?\\S+").find(mails.toString())!!.value

        // Rebuilds the link as a web URL on the app's site, as a mail client would open it.
        val web = Uri.parse("https://" + app.getString(R.string.ixretec_url) + link)
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, Intent(Intent.ACTION_VIEW, web)).setup().get()
        type(reset, R.id.input_password, "bram-new-pass")
        type(reset, R.id.input_confirm_password, "bram-new-pas")
        reset.findViewById<View>(R.id.reset_button).performClick()
        // A condition that never holds just lets the looper run, giving any request time to be
        // sent before the error is checked.
        server.idleUntil(300) { false }
        assertEquals(app.getString(R.string.error_password_unequal), reset.findViewById<TextInputLayout>(R.id.input_confirm_password).error)

        // Nothing was sent: the link still sets the password.
        type(reset, R.id.input_confirm_password, "bram-new-pass")
        reset.findViewById<View>(R.id.reset_button).performClick()
        // Waits for a new dialog, which is the success dialog, to replace the forgot-password
        // dialog as the latest one.
        server.idleUntil { latestDialog() !== forgot }
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        server.idleUntil { reset.isFinishing }

        val again = shadowOf(reset).nextStartedActivity
        assertEquals(app.getString(R.string.authentication_ACTION), again.action)
        // The reset starts exactly one activity: the login for the authentication action.
        assertNull(shadowOf(reset).nextStartedActivity)
        val relogin = Robolectric.buildActivity(NewLoginActivity::class.java, again).setup().get()
        server.idleUntil { relogin.findViewById<View>(R.id.login_form).isShown }
        submit(relogin, "bram@vanloon.test", "bram-new-pass")
        server.idleUntil { relogin.isFinishing }
        // Logging in with the new password succeeds, so the reset took effect on the server.
        assertEquals(Activity.RESULT_OK, shadowOf(relogin).resultCode)
        assertEquals("bram@vanloon.test", AuthManager(app).getAccount(accountType)!!.name)
    }

    @Test
    fun aResetThatCannotReachTheServerSaysSo() {
        // Nothing is expected to listen on port 1 of the loopback address, so the reset request
        // fails to connect.
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, "http://127.0.0.1:1/")
        val web = Uri.parse("https://" + app.getString(R.string.ixretec_url) + "/password?AID=bram&tok=t")
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, Intent(Intent.ACTION_VIEW, web)).setup().get()
        type(reset, R.id.input_password, "bram-new-pass")
        type(reset, R.id.input_confirm_password, "bram-new-pass")
        reset.findViewById<View>(R.id.reset_button).performClick()
        server.idleUntil { snackbar(reset) != null }
        assertEquals(app.getString(R.string.error_network), snackbar(reset))
    }

    @Test
    fun signingUpLogsTheNewAccountInAndItsConfirmationUploadsThePhoto() {
        val login = openLogin()
        fun screen() = (login.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment
        fun <T : View> view(id: Int) = screen()?.view?.findViewById<T>(id)
        login.findViewById<View>(R.id.sign_up_txt).performClick()
        // Signing up first lists the communities; there is one, and it is tapped below.
        server.idleUntil { (view<RecyclerView>(R.id.community_list)?.adapter?.itemCount ?: 0) == 1 }
        // The login's view has gone, and with it the layout under the status bar.
        assertEquals(0, login.window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE))
        view<RecyclerView>(R.id.community_list)!!.clickRow(0)
        // The member-type spinner fills with three entries, and Next stays disabled until one is
        // picked.
        server.idleUntil { (view<Spinner>(R.id.member_type)?.adapter?.count ?: 0) == 3 }
        assertFalse(view<View>(R.id.next_button)!!.isEnabled)
        view<Spinner>(R.id.member_type)!!.setSelection(1)
        server.idleUntil { view<View>(R.id.next_button)?.isEnabled == true }
        view<View>(R.id.next_button)!!.performClick()

        server.idleUntil { screen() is SignUpEmailFragment }
        view<EditText>(R.id.select_company_edit_text)!!.setText("koren")
        // Typing part of a company name narrows the search list to one match.
        server.idleUntil { view<RecyclerView>(R.id.member_list)?.adapter?.itemCount == 1 }
        view<RecyclerView>(R.id.member_list)!!.clickRow(0)
        // Tapping the match puts the company's full name in the field.
        assertEquals("Bakkerij De Korenschoof", view<EditText>(R.id.select_company_edit_text)!!.text.toString())
        view<EditText>(R.id.your_email_edit_text)!!.setText("eva@example.test")
        view<View>(R.id.next_button)!!.performClick()

        server.idleUntil { screen() is SignUpAccountFragment }
        view<TextInputLayout>(R.id.input_first_name)!!.editText!!.setText("Eva")
        view<TextInputLayout>(R.id.input_last_name)!!.editText!!.setText("Bakker")
        view<TextInputLayout>(R.id.input_password)!!.editText!!.setText("short")
        view<View>(R.id.create_account_button)!!.performClick()
        // A too-short password is rejected in the form, with no request sent.
        assertEquals(app.getString(R.string.error_password_invalid), view<TextInputLayout>(R.id.input_password)!!.error)

        // Nothing was sent: the address is still free for the account made below.
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        view<View>(R.id.pick_files_button)!!.performClick()
        // The picked photo is handed back as the picker's result before the account is created.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        view<TextInputLayout>(R.id.input_password)!!.editText!!.setText("eva-pass-1")
        view<View>(R.id.create_account_button)!!.performClick()

        // The new account is logged in, and the launcher shows the state of its sign-up.
        server.idleUntil { main.findViewById<TextView>(R.id.mail_status_text)?.text == app.getString(R.string.not_confirmed) }
        assertTrue(login.isFinishing)
        val authManager = AuthManager(app)
        val account = authManager.getAccount(accountType)!!
        assertEquals("eva@example.test", account.name)
        // The new account's sign-up request is shown as not yet sent.
        assertEquals(app.getString(R.string.not_send), main.findViewById<TextView>(R.id.request_status_text).text)
        assertEquals(app.getString(R.string.confirmation_extra_text, "eva@example.test"), main.findViewById<TextView>(R.id.description_text).text)
        server.accessToken = authManager.getToken(account, app.getString(R.string.authentication_TOKEN))!!
        // The photo reaches the server after the account is created, so the wait polls the record
        // until it has an image.
        server.idleUntil { server.get("me").asJsonObject.has("image") }
        assertEquals("Eva Bakker", server.get("me").asJsonObject.get("name").asString)
        assertTrue(server.get("me").asJsonObject.has("image"))

        // Resending the confirmation mail reports success with a snackbar.
        main.findViewById<View>(R.id.resend_mail).performClick()
        server.idleUntil { snackbar(main) == app.getString(R.string.mail_sent) }
        assertEquals(app.getString(R.string.mail_sent), snackbar(main))
    }

    @Test
    fun aPendingSignUpShowsItsStateAndCancellingItLogsOut() {
        val main = logIn("dirk@korenschoof.test", "dirk-pass")
        // The account's mail is already confirmed, but its sign-up request is still pending.
        server.idleUntil { main.findViewById<TextView>(R.id.mail_status_text)?.text == app.getString(R.string.confirmed) }

        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment) is ConfirmationFragment)
        assertEquals(app.getString(R.string.not_confirmed), main.findViewById<TextView>(R.id.request_status_text).text)
        assertEquals(
            app.getString(R.string.signup_request_sent, "Bakkerij De Korenschoof", "Ondernemers Heusden"),
            main.findViewById<TextView>(R.id.description_text).text.toString()
        )
        // With the mail confirmed, there is no mail to resend, so the button is hidden.
        assertFalse(main.findViewById<View>(R.id.resend_mail).isShown)

        main.findViewById<View>(R.id.cancel_request_button).performClick()
        // Confirming the cancellation cancels the request on the server, removes the account and
        // restarts the launcher.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        server.idleUntil { main.isFinishing }
        // The rule still holds the token, so the server record can be read after logout.
        assertEquals("SIGNUP_CANCELED", server.get("me").asJsonObject["signupRequest"].asJsonObject["status"].asString)
        assertNull(AuthManager(app).getAccount(accountType))
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutFromTheMenuRemovesTheAccountAndStartsOver() {
        val main = logIn("carla@parkmanagement.test", "carla-pass")
        server.idleUntil { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is JournalFragment }
        shadowOf(main).clickMenuItem(R.id.action_logout)
        server.idleUntil { main.isFinishing }

        // The launcher shows the logging-out screen while the account is removed.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment) is LoggingOutFragment)
        // Both the account manager and AuthManager report no account afterwards.
        assertEquals(0, AccountManager.get(app).getAccountsByType(accountType).size)
        assertNull(AuthManager(app).getAccount(accountType))
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutShowsTheVersionAndTheTermsOfTheCommunity() {
        val main = logIn("bram@vanloon.test", "bram-pass")
        shadowOf(main).clickMenuItem(R.id.action_about)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val terms = about.findViewById<TextView>(R.id.terms)
        // Returns the URL of the single URLSpan in the terms text, or null while the text has no
        // spans, has several, or is not Spanned.
        fun link() = (terms.text as? Spanned)?.getSpans(0, terms.text.length, URLSpan::class.java)?.singleOrNull()?.url
        // The terms link is set once the community's data has loaded, so the wait looks for the
        // community in the URL.
        server.idleUntil { link()?.contains("heusden") == true }

        assertEquals("Version 3.24.2", about.findViewById<TextView>(R.id.version).text)
        assertEquals("https://127.0.0.1:8080/heusden/terms", link())
        // This flavour is not powered by the main brand.
        assertFalse(about.findViewById<View>(R.id.powered_by_group).isShown)
    }

    @Test
    fun nameAndPrivacyAreSavedThroughTheServer() {
        val main = logIn("anna@korenschoof.test", "anna-pass")
        server.idleUntil { main.supportFragmentManager.findFragmentById(R.id.main_fragment) is JournalFragment }
        shadowOf(main).clickMenuItem(R.id.action_name_privacy)
        server.idleUntil { main.supportFragmentManager.findFragmentByTag("name_privacy") != null }
        // The dialog is looked up by its tag and its own Dialog is used, because the fields live
        // in that window.
        val dialog = (main.supportFragmentManager.findFragmentByTag("name_privacy") as ui.dialog.NameEditDialog).requireDialog()
        val first = dialog.findViewById<TextInputLayout>(R.id.input_first_name)
        assertEquals("Anna", first.editText!!.text.toString())
        assertEquals("de Vries", dialog.findViewById<TextInputLayout>(R.id.input_last_name).editText!!.text.toString())

        // An empty first name must be caught in the dialog before anything is sent.
        first.editText!!.setText("")
        dialog.findViewById<View>(R.id.submit).performClick()
        server.idleUntil(300) { false }
        assertEquals(app.getString(R.string.error_required_field), first.error)
        assertTrue(dialog.isShowing)
        // The name on the server is unchanged, since nothing was submitted.
        assertEquals("Anna de Vries", server.get("me").asJsonObject.get("name").asString)

        first.editText!!.setText("Anneke")
        // Turning off the e-mail switch marks the e-mail address as hidden from others.
        dialog.findViewById<SwitchCompat>(R.id.switch_email).isChecked = false
        dialog.findViewById<View>(R.id.submit).performClick()
        server.idleUntil { !dialog.isShowing }

        val me = server.get("me").asJsonObject
        assertEquals("Anneke de Vries", me.get("name").asString)
        // The privacy list holds exactly one entry for the email field; single throws otherwise.
        val email = me.getAsJsonArray("privacy").map { it.asJsonObject }.single { it.get("field").asString == "email" }
        assertTrue(email.get("is_hidden").asBoolean)
    }
}
