package com.ixretec.ixretec.ui.alarm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.AlarmRepository
import com.ixretec.ixretec.api.model.AlarmChannel
import com.ixretec.ixretec.api.model.AlarmRecipientCompany
import com.ixretec.ixretec.api.utils.ApiError
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.launch

/**
 * State of the alarm screens, shared through the nav_alarm graph: whom an alarm goes to, and the
 * alarm chats. The default recipients always get an alarm and the account's own company starts
 * chosen; any other recipient can be added.
 */
class AlarmViewModel(
    private val alarmRepository: AlarmRepository,
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val _recipients = MutableLiveData<Resource<List<AlarmRecipientCompany>>>()

    val recipients: LiveData<Resource<List<AlarmRecipientCompany>>> = _recipients

    private val _channels = MutableLiveData<Resource<List<AlarmChannel>>>()

    val channels: LiveData<Resource<List<AlarmChannel>>> = _channels

    /**
     * The ids of the companies the alarm goes to.
     */
    private val chosen = mutableSetOf<String>()

    init {
        loadRecipients()
    }

    fun loadRecipients() {
        viewModelScope.launch {
            _recipients.value = Resource.loading(_recipients.value?.data)
            val resource = inCommunity { alarmRepository.getRecipients(it) }
            resource.data?.let { recipients ->
                chosen.clear()
                recipients.filter { it.isDefault || it.isPersonal }.mapTo(chosen) { it.id }
            }
            _recipients.value = resource
        }
    }

    fun loadChannels() {
        viewModelScope.launch {
            _channels.value = Resource.loading(_channels.value?.data)
            _channels.value = inCommunity { alarmRepository.getChannels(it) }
        }
    }

    fun choose(recipient: AlarmRecipientCompany) {
        chosen.add(recipient.id)
    }

    /**
     * Default recipients stay chosen.
     */
    fun unchoose(recipient: AlarmRecipientCompany) {
        if (!recipient.isDefault) {
            chosen.remove(recipient.id)
        }
    }

    fun isChosen(recipient: AlarmRecipientCompany): Boolean = recipient.id in chosen

    /**
     * The recipients the alarm goes to.
     */
    fun chosenRecipients(): List<AlarmRecipientCompany> =
        _recipients.value?.data.orEmpty().filter { it.id in chosen }

    /**
     * Raises the alarm to the chosen recipients; a [test] alarm is marked as a test.
     */
    fun createAlarm(test: Boolean): LiveData<Resource<AlarmChannel>> = liveData {
        emit(Resource.loading(null))
        emit(inCommunity { alarmRepository.createAlarm(it, chosen.toList(), test) })
    }

    /**
     * Asks in the current community; without one (no account) that is an error.
     */
    private suspend fun <T> inCommunity(request: suspend (String) -> Resource<T>): Resource<T> {
        val community = accountRepository.getCommunity()
            ?: return Resource.error(ApiError(Resource.ErrorType.NETWORK_ERROR, null), null)
        return request(community.id)
    }
}
