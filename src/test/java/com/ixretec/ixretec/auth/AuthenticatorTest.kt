package com.ixretec.ixretec.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.ui.login.NewLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticatorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val accountType = app.getString(R.string.account_type)
    private val tokenType = app.getString(R.string.authentication_TOKEN)

    @Test
    fun addingAnAccountOpensTheLoginForItsType() {
        val result = Authenticator(app).addAccount(null, accountType, tokenType, null, null)

        @Suppress("DEPRECATION")
        val intent = result.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(NewLoginActivity::class.java.name, intent.component!!.className)
        assertEquals(accountType, intent.getStringExtra("accountType"))
        assertEquals(tokenType, intent.getStringExtra("account_token_type"))
    }

    @Test
    fun aTokenIsTheOneStoredOnTheAccount() {
        val account = Account("ann@example.com", accountType)
        AccountManager.get(app).addAccountExplicitly(account, null, null)
        AccountManager.get(app).setAuthToken(account, tokenType, "token-1")

        val result = Authenticator(app).getAuthToken(null, account, tokenType, null)

        assertEquals("token-1", result.getString(AccountManager.KEY_AUTHTOKEN))
        assertEquals(account.name, result.getString(AccountManager.KEY_ACCOUNT_NAME))
    }
}
