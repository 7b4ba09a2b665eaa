package com.ixretec.ixretec.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Hands the [Authenticator] to AccountManager (manifest: the authenticator intent filter and
 * res/xml/authenticator.xml).
 */
class AuthenticatorService : Service() {

    private lateinit var authenticator: Authenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder = authenticator.iBinder
}
