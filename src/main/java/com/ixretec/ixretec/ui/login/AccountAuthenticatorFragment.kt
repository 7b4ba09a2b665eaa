/*
 * Carries the account-authenticator handshake for a login screen hosted in an activity. onCreate
 * reads the caller's AccountAuthenticatorResponse, the account type and the token type from the
 * activity intent, and seeds a result bundle with the account type. Subclasses call
 * finalizeAuthentication once an account exists; it records the account name in the bundle and in
 * the account type's shared preferences, then by default finishes the activity. sendResult turns
 * the bundle into either a callback on the AccountManager response or an activity result, so it
 * needs onCreate to have run first.
 */
package com.ixretec.ixretec.ui.login

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import auth.AuthManager

public abstract class AccountAuthenticatorFragment : Fragment() {

    /**
     * Filled from the "accountType" extra and non-null after onCreate, which throws otherwise; it
     * also names the shared preferences file.
     */
    protected var accountType: String? = null
    private var tokenType: String? = null
    /**
     * Present only when the login was started through AccountManager; sendResult clears it so the
     * caller is answered once.
     */
    private var response: AccountAuthenticatorResponse? = null
    /**
     * Gains KEY_ACCOUNT_NAME only through finalizeAuthentication, and that key alone decides
     * between a success and a cancellation in sendResult.
     */
    private var resultBundle: Bundle? = null
    private var accountManager: AccountManager? = null

    /**
     * Needs onCreate to have run, or the bundle is null and the !! throws; with finishAfter false
     * the subclass keeps the activity open and must call sendResult itself.
     */
    protected open fun finalizeAuthentication(account: Account, finishAfter:Boolean = true) {
        resultBundle!!.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
        requireActivity().getSharedPreferences(accountType, Context.MODE_PRIVATE).edit()
            .putString(AuthManager.ACTIVE_ACCOUNT, account.name).apply()

        if (finishAfter) {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        sendResult()
        requireActivity().finish()
    }

    // INTENT HELPER //////////////////////////////////////////////////////////
    fun sendResult() {
        // Three outcomes: answer the AccountManager caller, else set RESULT_OK with the bundle as
        // extras, else set RESULT_CANCELED.
        if (response != null) {
            if (resultBundle?.containsKey(AccountManager.KEY_ACCOUNT_NAME) == true) {
                response!!.onResult(resultBundle)
            } else {
                // A result without an account (the user left the login) is reported as a
                // cancellation.
                response!!.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
            // A later call, for example from the activity's finish, then falls through to the
            // setResult branches instead of answering the response twice.
            response = null
        } else if (resultBundle != null && resultBundle!!.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
            val intent = Intent()
            intent.putExtras(resultBundle as Bundle)
            requireActivity().setResult(Activity.RESULT_OK, intent)
        } else {
            requireActivity().setResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // get intent parameters
        val intent = requireActivity().intent
        response =
            intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        if (response != null) {
            // Tells the AccountManager caller the request is still being handled while the login
            // UI is shown.
            response!!.onRequestContinued()
        }

        accountType = intent.getStringExtra("accountType")
        if (accountType == null) {
            val message = String.format(
                "This Activity cannot be started without the \"%s\" extra in the intent! "
                        + "Use the \"addAccount\"-Method of the \"%s\" for opening the Login " + "manually.", "accountType", AuthManager::class.java.simpleName
            )
            throw IllegalStateException(message)
        }
        tokenType = intent.getStringExtra("account_token_type")
        accountManager = AccountManager.get(activity)

        // prepare bundle with results
        resultBundle = Bundle()
        resultBundle!!.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType)
    }

    companion object {
        /**
         * Builds an intent carrying the two extras onCreate reads; tokenType may be null.
         */
        fun createIntent(action: String, accountType: String, tokenType: String?): Intent {
            val intent = Intent(action)
            intent.putExtra("accountType", accountType)
            intent.putExtra("account_token_type", tokenType)
            return intent
        }
    }
}
