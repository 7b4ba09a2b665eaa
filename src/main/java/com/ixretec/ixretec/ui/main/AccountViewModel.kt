package com.ixretec.ixretec.ui.main

import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.ServicesRepository
import app.resource.NetworkResource
import auth.AuthManager
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.AccountUpdate
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.services.AccountApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import util.AbsentLiveData

/**
 * The signed-in account of the main screen and the screens it opens: the account, its community
 * and the community's services; changing its name and privacy; logging out.
 */
class AccountViewModel(
    private val accountRepository: AccountRepository,
    private val accountApi: AccountApi,
    servicesRepository: ServicesRepository,
    private val database: IxretecDatabase,
    application: Application
) : AndroidViewModel(application) {

    val account: LiveData<Account?> = accountRepository.observeAccount().asLiveData()

    val currentCommunity: LiveData<CommunityEntity?> = accountRepository.observeCommunity().asLiveData()

    /**
     * The services of the current community; null while none are loaded.
     */
    val services: LiveData<List<Service>?> = currentCommunity.switchMap { community ->
        community?.let { servicesRepository.getAllServices(it.id, false).map { resource -> resource.data } }
            ?: AbsentLiveData.create()
    }

    private val loggedOut = MutableLiveData(false)

    /**
     * True once [logout] has removed the account and its data.
     */
    val isLoggedOut: LiveData<Boolean>
        get() = loggedOut

    /**
     * Sends the new name and which contact fields other members see; on success the stored
     * account is fetched again, so it shows the new name.
     */
    fun updateNameAndPrivacy(
        firstName: String,
        lastName: String,
        emailVisible: Boolean,
        phoneVisible: Boolean
    ): LiveData<Resource<Account>> = object : NetworkResource<Account>() {
        override fun createCall(): Call<Account> = accountApi.updateMyAccount(
            AccountUpdate(
                firstName = firstName,
                lastName = lastName,
                publicVisibility = listOf(
                    mapOf("field" to "email", "is_hidden" to !emailVisible),
                    mapOf("field" to "phone", "is_hidden" to !phoneVisible)
                )
            )
        )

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

    /**
     * Removes the accounts of [accountType] from the device with their [tokenType] tokens, forgets
     * which one was active and clears the stored data, then sets [isLoggedOut].
     */
    fun logout(accountType: String, tokenType: String) {
        val context = getApplication<Application>()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val accountManager = AccountManager.get(context)
                accountManager.getAccountsByType(accountType).forEach { account ->
                    accountManager.peekAuthToken(account, tokenType)?.let { accountManager.invalidateAuthToken(accountType, it) }
                    accountManager.removeAccountExplicitly(account)
                }
                context.getSharedPreferences(accountType, Context.MODE_PRIVATE).edit()
                    .remove(AuthManager.ACTIVE_ACCOUNT).apply()
                database.clearAllTables()
            }
            loggedOut.value = true
        }
    }
}
