package com.ixretec.ixretec.ui.message_write

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.ChannelRepository
import app.repository.MembersRepository
import app.repository.MessageRepository
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.utils.ApiError
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer
import com.ixretec.ixretec.mvp.Resource

/**
 * The message being written in the write wizard (MessageWriteActivity), shared by its steps and
 * forms, and where it can go: the channels the account writes in and the target groups of a
 * channel. [send] stores the message, published or as a draft.
 */
class MessageWriteViewModel(
    private val messageRepository: MessageRepository,
    private val accountRepository: AccountRepository,
    private val channelRepository: ChannelRepository,
    private val membersRepository: MembersRepository
) : ViewModel() {

    private val message = MutableLiveData<Message?>()

    /**
     * The draft; null until a type is chosen with [setMessageType].
     */
    val theMessage: LiveData<Message?> = message

    /**
     * The channels of the community the account may write in, system channels included.
     */
    val channels: LiveData<Resource<List<Channel>>> = liveData {
        val community = accountRepository.getCommunity()
        if (community == null) {
            emit(Resource.error(ApiError(Resource.ErrorType.NETWORK_ERROR, null), null))
        } else {
            emitSource(channelRepository.getChannels(community.id, false, true, coroutineScope = viewModelScope))
        }
    }

    /**
     * Starts a draft of [type], or turns the draft into one: its title and content are kept.
     */
    fun setMessageType(type: MsgTypeEnum) {
        val current = message.value
        if (current?.msgType == type) {
            return
        }
        val draft = CompleteMessageTransformer.classOf(type).getDeclaredConstructor().newInstance()
        draft.msgType = type
        draft.title = current?.title
        draft.content = current?.content
        message.value = draft
    }

    fun groups(channel: Channel): LiveData<Resource<List<QuickList>>> =
        membersRepository.getGroups(channel.communityId, channel.id)

    /**
     * The company the account writes for, which the attachments are uploaded for.
     */
    suspend fun companyId(): String? = accountRepository.currentAccount()?.activeCompany

    /**
     * Sends the draft to [channel], for the companies of [targets] only when given, with the
     * uploaded [attachments]; [publish] false keeps it as a draft. The result holds the stored
     * message.
     */
    fun send(channel: Channel, targets: QuickList?, attachments: List<File>, publish: Boolean): LiveData<Resource<Message>> {
        val draft = message.value!!
        draft.channel = channel
        draft.channelId = channel.id
        draft.targets = targets
        draft.attachments = attachments
        return messageRepository.saveMessage(channel.communityId, draft, publish)
    }
}
