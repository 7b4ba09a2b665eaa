package com.ixretec.ixretec.ui.main

import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.signup.confirmation.ConfirmationFragment
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.SignupRequestStatus
import com.ixretec.ixretec.ui.booking.BookingActivity
import com.ixretec.ixretec.ui.footfall.FootfallActivity
import com.ixretec.ixretec.ui.forms.RequestFormsActivity
import com.ixretec.ixretec.ui.help.AboutActivity
import com.ixretec.ixretec.ui.issuereporting.IssueActivity
import com.ixretec.ixretec.ui.login.LoggingOutFragment
import com.ixretec.ixretec.ui.messages.ChannelListFragment
import com.ixretec.ixretec.ui.messages.JournalFragment
import com.ixretec.ixretec.ui.notifications.NotificationActivity
import com.ixretec.ixretec.ui.turnover.TurnoverActivity
import java.io.IOException
import javax.inject.Inject
import ui.dialog.NameEditDialog

/**
 * The launcher. Without an account of the app the login opens through the account authenticator;
 * leaving it leaves the app. With one, it shows the journal of the selected channel with the
 * channel tabs, or the state of the sign-up while the account waits for it; its menu opens the
 * top-level screens and logs out.
 */
class MainActivity : MainBaseActivity() {

    @Inject
    lateinit var authManager: AuthManager

    private val accountViewModel: AccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        if (authManager.getAccount(getString(R.string.account_type)) == null) {
            AccountManager.get(this).addAccount(
                getString(R.string.account_type), getString(R.string.authentication_TOKEN),
                null, null, this, ::onLoginResult, null
            )
        } else {
            showAccount()
        }
    }

    /**
     * The login answers with the new account, or with a cancellation when the user left it.
     */
    private fun onLoginResult(future: AccountManagerFuture<Bundle>) {
        try {
            future.result
            showAccount()
        } catch (e: OperationCanceledException) {
            finish()
        } catch (e: AuthenticatorException) {
            finish()
        } catch (e: IOException) {
            finish()
        }
    }

    private fun showAccount() {
        accountViewModel.account.observe(this, ::onAccountChanged)
        // Logging out, here or from the sign-up state, starts over with the login.
        accountViewModel.isLoggedOut.observe(this) { loggedOut ->
            if (loggedOut) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        // Loads the services, which the menu opens.
        accountViewModel.services.observe(this) {}
    }

    /**
     * An account whose sign-up is not completed yet sees its state; any other sees the journal.
     */
    private fun onAccountChanged(account: Account?) {
        if (account == null || accountViewModel.isLoggedOut.value == true) {
            return
        }
        val status = account.signupRequest?.status
        if (status != null && status != SignupRequestStatus.SIGNUP_COMPLETED) {
            show(ConfirmationFragment::class.java, null)
        } else {
            show(JournalFragment::class.java, ChannelListFragment::class.java)
        }
    }

    /**
     * Shows [screen], and [tabs] below it, unless they are shown already.
     */
    private fun show(screen: Class<out Fragment>, tabs: Class<out Fragment>?) {
        val fragments = supportFragmentManager
        if (screen.isInstance(fragments.findFragmentById(R.id.main_fragment))) {
            return
        }
        val transaction = fragments.beginTransaction().replace(R.id.main_fragment, screen, null)
        fragments.findFragmentById(R.id.navigation_tabs)?.let { transaction.remove(it) }
        tabs?.let { transaction.replace(R.id.navigation_tabs, it, null) }
        transaction.commit()
        findViewById<View>(R.id.navigation_tabs).visibility = if (tabs == null) View.GONE else View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_issues -> startActivity(Intent(this, IssueActivity::class.java))
            R.id.action_request_forms -> startActivity(
                Intent(this, RequestFormsActivity::class.java).putExtra("serviceId", serviceId("requestforms"))
            )
            R.id.action_bookings -> startActivity(Intent(this, BookingActivity::class.java))
            R.id.action_turnover -> startActivity(Intent(this, TurnoverActivity::class.java))
            R.id.action_footfall -> startActivity(Intent(this, FootfallActivity::class.java))
            R.id.action_notifications -> startActivity(Intent(this, NotificationActivity::class.java))
            R.id.action_about -> startActivity(Intent(this, AboutActivity::class.java))
            R.id.action_name_privacy -> accountViewModel.account.value?.let {
                NameEditDialog.newInstance(it).show(supportFragmentManager, "name_privacy")
            }
            R.id.action_logout -> {
                show(LoggingOutFragment::class.java, null)
                accountViewModel.logout(getString(R.string.account_type), getString(R.string.authentication_TOKEN))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The id of the community's service of [type]; null while the services are not loaded.
     */
    private fun serviceId(type: String): String? = accountViewModel.services.value?.find { it.type == type }?.id
}
