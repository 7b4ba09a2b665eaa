package com.ixretec.ixretec.testing

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.OperationCanceledException
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.auth.Authenticator
import com.ixretec.ixretec.ui.login.NewLoginActivity
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAccountManager

/**
 * Plays the system's part in AccountManager.addAccount over an activity, which Robolectric's
 * AccountManager only keeps pending (it never asks the app's authenticator): hands the request to
 * the app's [Authenticator], starts the login it answers with over the caller, and answers the
 * caller's callback with what the login reports back: the account, or a cancellation.
 */
object AddAccountRequest {

    /** Takes over the request [caller] made and returns the login it opens, started. */
    fun openLogin(caller: Activity): NewLoginActivity {
        val pending = ShadowAccountManager::class.java.getDeclaredField("pendingAddFuture").apply { isAccessible = true }
        val future = checkNotNull(pending.get(null)) { "No account is being added" }
        pending.set(null, null)
        @Suppress("UNCHECKED_CAST")
        val callback = field(future, "callback") as AccountManagerCallback<Bundle>?
        val accountType = field(future, "accountType") as String

        val response = AccountAuthenticatorResponse(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: Bundle) {
                @Suppress("DEPRECATION")
                val intent = result.getParcelable<Intent>(AccountManager.KEY_INTENT)
                if (intent != null) caller.startActivity(intent) else answer(callback, Answer(result, null))
            }

            override fun onRequestContinued() {}

            override fun onError(errorCode: Int, errorMessage: String?) = answer(
                callback,
                Answer(null, if (errorCode == AccountManager.ERROR_CODE_CANCELED) OperationCanceledException(errorMessage) else AuthenticatorException(errorMessage))
            )
        })
        // Robolectric keeps the options but not the token type asked for: it is the app's one.
        val options = shadowOf(AccountManager.get(caller)).nextAddAccountOptions
        response.onResult(Authenticator(caller).addAccount(response, accountType, caller.getString(R.string.authentication_TOKEN), null, options))
        return Robolectric.buildActivity(NewLoginActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    private fun field(target: Any, name: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            type.declaredFields.find { it.name == name }?.let { return it.apply { isAccessible = true }.get(target) }
            type = type.superclass
        }
        error("No field $name")
    }

    /** The caller's callback runs on the main thread, as AccountManager runs it without a handler. */
    private fun answer(callback: AccountManagerCallback<Bundle>?, future: AccountManagerFuture<Bundle>) {
        callback ?: return
        Handler(Looper.getMainLooper()).post { callback.run(future) }
    }

    private class Answer(private val result: Bundle?, private val error: Exception?) : AccountManagerFuture<Bundle> {
        override fun getResult(): Bundle = error?.let { throw it } ?: result!!
        override fun getResult(timeout: Long, unit: TimeUnit?): Bundle = getResult()
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
    }
}
