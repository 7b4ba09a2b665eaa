package app.replies

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow

interface ReplyViewModel {
    val isDisabled: LiveData<Boolean>

    val account: LiveData<Account?>
    fun canReply(): LiveData<Boolean>

    /**
     * Mutable so the view handler can set it after a successful send and clear it once the list
     * has scrolled to the new reply.
     */
    val replyId: MutableLiveData<String?>

    val messageId: Int

    fun sendReply(message: String?): LiveData<Resource<Reply?>?>

    fun canSend(): LiveData<Boolean>

    fun getReplyFlow(): Flow<PagingData<Reply>>
}
