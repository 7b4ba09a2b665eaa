package com.ixretec.ixretec.ui.alarm

import adapter.TitleItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.AlarmRepository
import com.ixretec.ixretec.api.model.ChatMessage
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.utils.ContentComparable
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import repository.ChatRepository
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * One alarm chat (the argument channelId): its messages with a date header over each day, the
 * account's own messages with how their sending went. Opened with onMyWay (the notification's
 * "on my way" action), it tells the chat once that the account is on its way.
 */
class AlarmChatViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val alarmRepository: AlarmRepository,
    private val accountRepository: AccountRepository,
    private val chatRepository: ChatRepository
) : ViewModel() {

    val channelId: String = savedStateHandle["channelId"]!!

    private val messages = MutableLiveData<List<ChatMessage>>(emptyList())

    /**
     * Own messages not sent yet, or that could not be sent.
     */
    private val pending = MutableLiveData<List<ChatMessage>>(emptyList())

    private val _state = MutableLiveData<Resource.Status>()

    /**
     * Whether the chat is loading, was loaded or could not be loaded.
     */
    val state: LiveData<Resource.Status> = _state

    val items: LiveData<List<ContentComparable>> = MediatorLiveData<List<ContentComparable>>().apply {
        addSource(messages) { value = withDateHeaders(it + pending.value.orEmpty()) }
        addSource(pending) { value = withDateHeaders(messages.value.orEmpty() + it) }
    }

    init {
        if (savedStateHandle.get<Boolean>("onMyWay") == true && savedStateHandle.get<Boolean>(ON_MY_WAY_SENT) != true) {
            savedStateHandle[ON_MY_WAY_SENT] = true
            sendOnMyWay()
        }
        // A message of this chat that comes in by push while the chat is open loads it anew.
        viewModelScope.launch {
            chatRepository.messages.filter { it.channelId == channelId }.collect { load() }
        }
    }

    private var loading: Job? = null

    /** Loads the chat; a newer load replaces one still going, so an older answer can't hide a message sent since. */
    fun load() {
        loading?.cancel()
        loading = viewModelScope.launch {
            _state.value = Resource.Status.LOADING
            val myAccountId = accountRepository.observeAccount().first()?.id
            val resource = alarmRepository.getMessages(channelId)
            resource.data?.let { loaded -> messages.value = loaded.map { ownMarked(it, myAccountId) } }
            _state.value = resource.status
        }
    }

    fun send(text: String) = post(ChatMessage.TypeEnum.TEXT, text)

    fun sendOnMyWay() = post(ChatMessage.TypeEnum.ON_MY_WAY, null)

    /**
     * Shows the message as being sent at once, then as sent or as failed.
     */
    private fun post(type: ChatMessage.TypeEnum, text: String?) {
        viewModelScope.launch {
            val account = accountRepository.observeAccount().first() ?: return@launch
            val company = account.getCompany(account.activeCompany) ?: Company()
            val local = ChatMessage(
                "local-" + UUID.randomUUID(), type, text.orEmpty(), Date(), channelId, company, account,
                ChatMessage.StatusEnum.SENDING
            )
            pending.value = pending.value.orEmpty() + local
            val resource = alarmRepository.sendMessage(channelId, type, text)
            val sent = resource.data
            if (sent != null) {
                pending.value = pending.value.orEmpty() - local
                messages.value = messages.value.orEmpty() + sent.copy(status = ChatMessage.StatusEnum.SENT)
                load()
            } else {
                pending.value = pending.value.orEmpty().map {
                    if (it === local) local.copy(status = ChatMessage.StatusEnum.FAILED) else it
                }
            }
        }
    }

    /**
     * The account's own messages carry a sending state, which shows them as its own.
     */
    private fun ownMarked(message: ChatMessage, myAccountId: String?): ChatMessage =
        if (message.account.id == myAccountId) message.copy(status = ChatMessage.StatusEnum.SENT) else message

    private fun withDateHeaders(chat: List<ChatMessage>): List<ContentComparable> {
        val items = mutableListOf<ContentComparable>()
        var day: Int? = null
        for (message in chat) {
            val calendar = Calendar.getInstance().apply { time = message.createdAt }
            val messageDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
            if (messageDay != day) {
                items.add(TitleItem(message.createdAt))
                day = messageDay
            }
            items.add(message)
        }
        return items
    }

    private companion object {
        const val ON_MY_WAY_SENT = "onMyWaySent"
    }
}
