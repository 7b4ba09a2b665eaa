package repository

import com.ixretec.ixretec.api.model.ChatMessageDTO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The alarm chat messages that come in by push notification, handed on to the alarm chat that is
 * open, which shows them.
 */
class ChatRepository {

    private val _messages = MutableSharedFlow<ChatMessageDTO>(extraBufferCapacity = 16)

    /**
     * The messages that come in from now on; none that came before.
     */
    val messages: SharedFlow<ChatMessageDTO> = _messages

    fun processChatMessage(msg: ChatMessageDTO) {
        _messages.tryEmit(msg)
    }
}
