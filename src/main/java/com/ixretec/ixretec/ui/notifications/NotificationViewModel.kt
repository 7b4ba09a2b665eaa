/*
 * Builds both list streams from one reload flag: every value set on it makes each switchMap start
 * a fresh load. Sign-up requests also follow the current account. They restart whenever the
 * account flow emits and ask for the open requests of its active company. Notifications are
 * fetched on the IO dispatcher and emitted once per reload. answer turns the accept flag into a
 * status and a right for the repository.
 */
package com.ixretec.ixretec.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.SignupRepository
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.EditSignupRequest
import com.ixretec.ixretec.api.model.Notification
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.api.model.SignupRequestStatus
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.Dispatchers
import repository.InfoMessageRepository

/**
 * The notification list: the open sign-up requests to the company of the current account, and the
 * notifications received. A refresh loads both again.
 */
class NotificationViewModel(
    private val infoMessageRepository: InfoMessageRepository,
    private val signupRepository: SignupRepository,
    accountRepository: AccountRepository
) : ViewModel() {

    /**
     * Its value is passed to getOpenSignupRequests: false for the first load and true for every
     * load after a refresh.
     */
    private val reload = MutableLiveData(false)
    private val account: LiveData<Account> = accountRepository.currentAccountFlow().asLiveData(viewModelScope.coroutineContext)

    /**
     * When the account changes, the inner reload switchMap is rebuilt, so requests load again for
     * the new active company.
     */
    val signupRequests: LiveData<Resource<List<SignupRequest>>> = account.switchMap { account ->
        reload.switchMap { r -> signupRepository.getOpenSignupRequests(account.activeCompany, r) }
    }

    val notifications: LiveData<List<Notification>> = reload.switchMap {
        // Every reload value starts this block again and fetches the messages anew, even a
        // repeated true.
        liveData(Dispatchers.IO) { emit(infoMessageRepository.getInfoMessages()) }
    }

    fun refresh() {
        // Setting the same true again still emits, so every call reloads both lists.
        reload.value = true
    }

    /**
     * Accepts the request with the given right, or denies it.
     */
    fun answer(request: SignupRequest, accept: Boolean, right: String?): LiveData<Resource<Void>> =
        signupRepository.acceptOrDenySignupRequest(
            request,
            EditSignupRequest(
                if (accept) SignupRequestStatus.SIGNUP_COMPLETED else SignupRequestStatus.SIGNUP_REJECTED,
                if (accept) right else null
            )
        )
}
