/*
 * Builds a password reset request from a link's aid and token plus the new password and hands it
 * to the account repository.
 */
package com.ixretec.ixretec.ui.intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AccountRepository
import com.ixretec.ixretec.api.model.PasswordResetRequest
import com.ixretec.ixretec.mvp.Resource

class IntentViewModel(private val accountRepository: AccountRepository): ViewModel() {

    /**
     * The request takes the token before the aid.
     */
    fun resetPassword(aid: String, token: String, password: String): LiveData<Resource<Void>>
            = accountRepository.resetPassword(PasswordResetRequest(token, aid ,password))

}
