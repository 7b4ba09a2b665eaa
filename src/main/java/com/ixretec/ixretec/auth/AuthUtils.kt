package com.ixretec.ixretec.auth

import android.app.Activity
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R

object AuthUtils {

    /**
     * Starts the login for the app's account type, through the account authenticator.
     */
    fun start(authManager: AuthManager, activity: Activity) {
        authManager.addAccount(activity, activity.getString(R.string.account_type), activity.getString(R.string.authentication_TOKEN))
    }
}
