package com.ixretec.ixretec.ui.login.confirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.SignupRepository
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.AccountUpdate
import com.ixretec.ixretec.api.services.AccountApi
import com.ixretec.ixretec.mvp.Resource
import java.io.IOException
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.HttpException

/**
 * The account waiting for its sign-up to complete (ConfirmationFragment): the account with its
 * sign-up request, the picture picked while signing up, and the confirmation mail.
 */
class SignUpConfirmationViewModel(
    private val accountRepository: AccountRepository,
    private val accountApi: AccountApi,
    private val signupRepository: SignupRepository
) : ViewModel() {

    private val account: LiveData<Account?> = accountRepository.observeAccount().asLiveData()

    /**
     * The same LiveData on every call, so its observers can be removed again.
     */
    fun loadAccount(): LiveData<Account?> = account

    /**
     * Makes the uploaded file [imageId] the account's picture; on success the stored account is
     * fetched again.
     */
    fun attachImage(imageId: String): LiveData<Resource<Account>> = object : NetworkResource<Account>() {
        override fun createCall(): Call<Account> = accountApi.updateMyAccount(AccountUpdate(image = imageId))

        override fun onSuccess(value: Account?) {
            viewModelScope.launch {
                try {
                    accountRepository.refreshAccount()
                } catch (e: IOException) {
                } catch (e: HttpException) {
                }
            }
        }
    }.asLiveData()

    /** Deletes the account's sign-up request on the server. */
    suspend fun cancelSignupRequest() = signupRepository.deleteSignupRequest(account.value!!.signupRequest!!.id)

    fun resendConfirmationMail(): LiveData<Resource<Void>> = signupRepository.resendEmailConfirmation()
}
