/*
 * Declares what a reply screen observes (whether it is disabled, the account, whether replying is
 * allowed, whether to show the notice), plus sending a reply and a paged flow of replies.
 */
package app.replies;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingData;
import com.ixretec.ixretec.api.model.Account;
import com.ixretec.ixretec.api.model.Reply;
import com.ixretec.ixretec.mvp.Resource;
import kotlinx.coroutines.flow.Flow;

/**
 * What {@link ReplyViewHandler} needs from the view model of a screen with replies.
 */
public interface ReplyViewModel {

    LiveData<Boolean> isDisabled();

    LiveData<Account> getAccount();

    LiveData<Boolean> canReply();

    /**
     * Mutable, unlike the other state here, so callers can set the id as well as observe it.
     */
    MutableLiveData<String> getReplyId();

    int getReplyNoticeId();

    LiveData<Resource<Reply>> sendReply(String message);

    LiveData<Boolean> shouldShowReplyNotice();

    Flow<PagingData<Reply>> getReplyFlow();
}
