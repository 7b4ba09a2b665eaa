/*
 * Runs a password login against the OAuth API and publishes each outcome as a LoginState through a
 * StateFlow. login runs in viewModelScope: it emits LoggingIn, calls passwordGrant, and on success
 * removes any account named after the app, finds or creates an account named after the email,
 * stores the tokens in AccountManager and emits LoggedIn. HTTP failures map to InvalidCredentials,
 * RateLimit or ServerError, and an IOException maps to Error. loginWithCredential feeds a saved
 * credential into the same path, and resetState returns the state to Idle.
 */
package com.ixretec.ixretec.ui.login

import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import com.ixretec.ixretec.App
import com.ixretec.ixretec.api.model.HttpError
import com.ixretec.ixretec.api.model.PasswordForgetRequest
import com.ixretec.ixretec.mvp.Resource
import com.chainelsbv.ixretec.heusden.R
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import oauth.OAuthApi

class LoginViewModel(
    private val accountRepository: AccountRepository,
    private val oauth: OAuthApi,
    context: Application
) : AndroidViewModel(context) {

    private val accountManager = AccountManager.get(context)

    /**
     * Starts as Initializing; only login, resetState and loginWithCredential change it.
     */
    private val mutableState = MutableStateFlow<LoginState>(LoginState.Initializing)
    val state: StateFlow<LoginState>
        get() = mutableState

    var keepSignedIn: Boolean = false

    private fun removeAccount(account: Account) {
        // API 22 and later take the four-argument removeAccount; older versions use the deprecated
        // three-argument one. Both pass no callback, so the removal is not awaited.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            accountManager.removeAccount(account, null, null, null)
        } else {
            @Suppress("DEPRECATION")
            accountManager.removeAccount(account, null, null)
        }
    }

    private fun storeTokens(
        account: Account,
        authTokenType: String,
        accessToken: String,
        refreshToken: String?
    ) {
        accountManager.setAuthToken(account, authTokenType, accessToken)
        // The refresh token goes under the auth token type plus "_refresh", so type "T" stores it
        // as "T_refresh"; it is skipped when the server sent none.
        refreshToken?.let { accountManager.setAuthToken(account, String.format("%s_refresh", authTokenType), it) }
    }

    private fun findOrCreateAccount(accountUserId: String, accountType: String): Account {
        val accounts = accountManager.getAccountsByType(accountType)
        // Matched by exact name, so a repeated login with the same email reuses the account; a new
        // one is added with no password and no extras.
        return accounts.find { it.name == accountUserId } ?: run {
            val newAccount = Account(accountUserId, accountType)
            accountManager.addAccountExplicitly(newAccount, null, null)
            newAccount
        }
    }

    fun login(emailInput: String, passwordInput: String, requestedAccountType: String, method: LoginMethod) {
        viewModelScope.launch {
            mutableState.value = LoginState.LoggingIn
            val context = getApplication<App>()
            try {
                // The same string resource names the token type later in storeTokens.
                val response = oauth.passwordGrant(emailInput, passwordInput, context.getString(R.string.authentication_TOKEN))
                if (response.isSuccessful) {
                    val oAuthToken = response.body()!!
                    val accessToken = oAuthToken.accessToken
                    val refreshToken = oAuthToken.refreshToken
                    val accounts = accountManager.getAccountsByType(requestedAccountType)
                    // Any account of the requested type named after the app is removed before the
                    // email-named account is found or created.
                    accounts.find { it.name == context.getString(R.string.app_name) }
                        ?.let { removeAccount(it) }

                    val account = findOrCreateAccount(emailInput, requestedAccountType)

                    storeTokens(account, context.getString(R.string.authentication_TOKEN), accessToken, refreshToken)
                    // LoggedIn carries the email and password as a SignInPassword along with the
                    // login method.
                    mutableState.value = LoginState.LoggedIn(account, requestedAccountType, SignInPassword(emailInput, passwordInput), method)
                } else {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        try {
                            // The parsed error is not kept; only a parse failure has an effect, by
                            // logging, and the status code below alone picks the state.
                            Gson().fromJson(errorBody.charStream(), HttpError::class.java)
                        } catch (e: JsonParseException) {
                            LoginFragment.logError()
                        }
                    }
                    when (response.code()) {
                        // Both 400 and 401 are shown as wrong credentials.
                        HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            mutableState.value = LoginState.InvalidCredentials
                        }
                        429 -> {
                            // Retry-After is a whole number of seconds or an HTTP date; the header
                            // lookup ignores case. Without a usable one the wait shows as a second.
                            val waitFor = response.headers()["retry-after"]?.toLongOrNull()
                                ?: response.headers().getDate("retry-after")?.let { (it.time - System.currentTimeMillis()) / DateUtils.SECOND_IN_MILLIS }
                            // Examples: "Retry-After: 30" gives 30; a date 90 s ahead gives 90; a
                            // date 500 ms ahead divides down to 0 and becomes 1.
                            mutableState.value = LoginState.RateLimit(maxOf(waitFor ?: 0, 1))
                        }
                        else -> {
                            mutableState.value = LoginState.ServerError
                        }
                    }
                }
            } catch (exception: IOException) {
                // Network failures end in Error so the state does not stay at LoggingIn.
                mutableState.value = LoginState.Error
            }
        }
    }

    fun resetState(pickerDismissed: Boolean) {
        mutableState.value = LoginState.Idle
    }

    fun requestPasswordReset(email: String): LiveData<Resource<Void>> = accountRepository.requestPasswordReset(PasswordForgetRequest(email))

    fun loginWithCredential(credential: SignInCredential, requestedAccountType: String) {
        // Only a credential with a password can go through the password grant; otherwise the state
        // returns to Idle.
        val password = credential.password
        if (password != null) {
            login(credential.id, password, requestedAccountType, LoginMethod.AUTOLOGIN)
        } else {
            mutableState.value = LoginState.Idle
        }
    }

    enum class LoginMethod(val value: String) {
        PASSWORD("password"),
        AUTOLOGIN("autologin"),
        SIGNUP("signup")
    }

    /**
     * showProgressBar is true only for Initializing, LoggingIn and LoggedIn.
     */
    sealed class LoginState(val showProgressBar: Boolean) {
        /**
         * The LoginViewModel is initializing itself.
         */
        object Initializing : LoginState(true)

        object Idle : LoginState(false)

        object LoggingIn : LoginState(true)

        data class LoggedIn(val account: Account, val requestedAccountType: String, val credential: SignInPassword, val loginMethod: LoginMethod) : LoginState(true)

        object InvalidCredentials : LoginState(false)
        object Error : LoginState(false)
        object ServerError : LoginState(false)
        data class RateLimit(val seconds: Long) : LoginState(false)
    }
}
