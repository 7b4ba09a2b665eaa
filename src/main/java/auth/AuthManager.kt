package auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context

/**
 * The app's accounts on the device: which account of a type is the active one (LoginFragment
 * marks it in the preferences named after the account type) and the tokens kept on it through
 * AccountManager, the refresh token under the token type plus "_refresh".
 */
class AuthManager(private val context: Context) {

    private val accountManager = AccountManager.get(context)

    /**
     * The active account of [accountType], or null when none was marked active or it has been
     * removed from the device.
     */
    fun getAccount(accountType: String): Account? {
        val name = context.getSharedPreferences(accountType, Context.MODE_PRIVATE)
            .getString(ACTIVE_ACCOUNT, null) ?: return null
        return accountManager.getAccountsByType(accountType).find { it.name == name }
    }

    fun getToken(account: Account, tokenType: String): String? = accountManager.peekAuthToken(account, tokenType)

    fun getRefreshToken(account: Account, tokenType: String): String? =
        accountManager.peekAuthToken(account, String.format("%s_refresh", tokenType))

    /**
     * A null [refreshToken] keeps the refresh token already stored.
     */
    fun storeTokens(account: Account, tokenType: String, accessToken: String, refreshToken: String?) {
        accountManager.setAuthToken(account, tokenType, accessToken)
        refreshToken?.let { accountManager.setAuthToken(account, String.format("%s_refresh", tokenType), it) }
    }

    /**
     * Asks AccountManager for a new account of [accountType]; its authenticator opens the login
     * over [activity].
     */
    fun addAccount(activity: Activity, accountType: String, tokenType: String) {
        accountManager.addAccount(accountType, tokenType, null, null, activity, null, null)
    }

    companion object {
        /** The preference key LoginFragment writes the active account's name under. */
        const val ACTIVE_ACCOUNT = "com.andretietz.retroauth.ACTIVE_ACCOUNT"
    }
}
