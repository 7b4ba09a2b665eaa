package com.ixretec.ixretec.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.ui.login.AccountAuthenticatorFragment
import com.ixretec.ixretec.ui.login.NewLoginActivity

/**
 * The app's account authenticator: adding an account opens the login, which answers the
 * AccountManager request itself (AccountAuthenticatorFragment); a token is the one the login or a
 * refresh stored on the account.
 */
class Authenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    private fun loginIntent(response: AccountAuthenticatorResponse?, accountType: String, tokenType: String?): Bundle {
        val intent = AccountAuthenticatorFragment.createIntent(context.getString(R.string.authentication_ACTION), accountType, tokenType)
            .setClass(context, NewLoginActivity::class.java)
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        return bundleOf(AccountManager.KEY_INTENT to intent)
    }

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle = loginIntent(response, accountType, authTokenType)

    /**
     * The stored token, or the login when the account has none.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String,
        options: Bundle?
    ): Bundle {
        val token = AccountManager.get(context).peekAuthToken(account, authTokenType)
            ?: return loginIntent(response, account.type, authTokenType)
        return bundleOf(
            AccountManager.KEY_ACCOUNT_NAME to account.name,
            AccountManager.KEY_ACCOUNT_TYPE to account.type,
            AccountManager.KEY_AUTHTOKEN to token
        )
    }

    // What the app does not offer is reported to AccountManager as an unsupported operation.
    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle =
        throw UnsupportedOperationException()

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle =
        throw UnsupportedOperationException()

    override fun getAuthTokenLabel(authTokenType: String?): String =
        throw UnsupportedOperationException()

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle = throw UnsupportedOperationException()

    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        throw UnsupportedOperationException()
}
