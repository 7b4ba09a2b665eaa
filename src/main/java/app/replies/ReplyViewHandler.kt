/*
 * Wires a reply list and a reply box to a ReplyViewModel. Paged replies flow into the adapter, and
 * LiveData from the view model switches the disabled, empty, profile and reply-box views. The
 * submit button starts a path that may confirm, then validates with InputRuleSet through
 * createReplyForm, then sends through the view model. Every observer is tied to
 * viewLifecycleOwner, so the handler must be built once the view lifecycle exists. A successful
 * send stores the new reply's id in replyId, and the adapter observer uses that id to scroll down
 * once when the reply appears.
 */
package app.replies

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutReplyBoxBinding
import app.binding.ReplyListBinding
import views.ViewUtils.hide
import views.ViewUtils.show
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.messages.ReplyListAdapter
import com.ixretec.ixretec.util.Profile
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ReplyViewHandler(
        private val viewModel: ReplyViewModel,
        private val viewLifecycleOwner: LifecycleOwner,
        replyAdapter: ReplyListAdapter,
        private val replyListBinding: ReplyListBinding, private val replyBoxBinding: LayoutReplyBoxBinding,
        private val scrollView: NestedScrollView,
               private val onReplySave: (() -> Unit)? = null
){
    init {
        replyListBinding.replyList.adapter = replyAdapter
        // PREVENT_WHEN_EMPTY holds back scroll-state restoration until the paged adapter has
        // items, so a saved position is not applied to an empty list.
        replyAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the previous submitData when newer PagingData arrives, so only
            // the newest stream feeds the adapter.
            viewModel.getReplyFlow().collectLatest {
                replyAdapter.submitData(it)
            }
        }

        viewModel.isDisabled().observe(viewLifecycleOwner) {
            setDisabledVisibility(it)
        }

        // The empty placeholder shows only when the list has no items and the disabled flag is
        // explicitly false. For example, with itemCount 0 and isDisabled still null, the
        // placeholder stays hidden.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            replyAdapter.loadStateFlow.collectLatest {
                if (replyAdapter.itemCount < 1 &&
                        viewModel.isDisabled().value == false) {
                    show(replyListBinding.replyListEmpty)
                }
                else {
                    hide(replyListBinding.replyListEmpty)
                }
            }
        }

        viewModel.account.observe(viewLifecycleOwner) {
            updateProfileImage(it)
        }

        viewModel.canReply().observe(viewLifecycleOwner) {
            updateReplyBoxVisibility(it)
        }

        viewModel.shouldShowReplyNotice().observe(viewLifecycleOwner) {
            onReplyNoticeChanged(it)
        }

        replyBoxBinding.replySubmitBtn.setOnClickListener {
            onReplyButtonClick(it)
        }

        viewModel.replyId.observe(viewLifecycleOwner) { onReplyIdChanged(it) }


        replyAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)

                // A single-item insert while replyId is set is taken as the just-posted reply. The
                // scroll is posted so it runs after layout, and clearing replyId stops later
                // inserts from scrolling again.
                if (itemCount == 1 && viewModel.replyId.value != null) {
                    scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
                    viewModel.replyId.value = null
                }
            }
        })
    }

    /**
     * Used by createReplyForm to build its validation container, together with lifecycle below.
     */
    val context: Context
        get() = replyBoxBinding.root.context

    val lifecycle: Lifecycle
        get() = viewLifecycleOwner.lifecycle

    private fun setDisabledVisibility(disabled: Boolean) {
        // Disabling also hides the empty placeholder so the two messages never show together.
        // Re-enabling leaves that placeholder to the load-state collector.
        if (disabled) {
            show(replyListBinding.replyListDisabled)
            hide(replyListBinding.replyListEmpty)
        }
        else {
            hide(replyListBinding.replyListDisabled)
        }
    }

    private fun updateProfileImage(account: Account?) {
        if (account != null) {
            show(replyBoxBinding.imageViewProfile.root)
            val activeCompany = account.activeCompany
            val selectedCompany = account.getCompany(activeCompany)
            // The !! throws if the account has no company matching activeCompany.
            Profile.loadBindingAvatarsReversed(replyBoxBinding.imageViewProfile, account, selectedCompany!!,
                    Profile.Size.SMALL)
        }
        else {
            hide(replyBoxBinding.imageViewProfile.root)
        }
    }

    private fun updateReplyBoxVisibility(canReply: Boolean) {
        val replyBox = replyBoxBinding.root
        if (canReply) {
            show(replyBox)
        }
        else {
            hide(replyBox)
        }
    }

    private fun onReplyNoticeChanged(showsNotice: Boolean?) {
    }

    private fun onReplyButtonClick(view: View) {
        confirmSend(view.context)
    }

    private fun confirmSend(context: Context) {
        // A null notice flag counts as false, so the reply is sent without a dialog.
        val showNotice = viewModel.shouldShowReplyNotice().value ?: false
        if (showNotice) {
            // Only the positive button leads to sendReply. Cancelling, or dismissing by back
            // press, just closes the dialog.
            MaterialAlertDialogBuilder(context)
                .setMessage(viewModel.replyNoticeId)
                .setPositiveButton(
                    R.string.ok) { dialog, which -> onSendConfirmed(dialog, which) }
                .setCancelable(true)
                .setNegativeButton(
                    R.string.cancel) { dialog, which -> onSendCancelled(dialog, which) }
                .show()
        }
        else {
            sendReply()
        }
    }

    private fun onSendConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        sendReply()
    }

    private fun onSendCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun sendReply() {
        // Hide the virtual keyboard before sending
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(replyBoxBinding.root.windowToken, 0)
        // The text is read before validation so the failure message can be chosen by emptiness.
        val message = replyBoxBinding.editTextReply.text.toString()
        // A new form is built on every send, and each one adds its own destroy observer to the
        // view lifecycle.
        val form = createReplyForm {
            input(replyBoxBinding.editTextReply, null, false, InputRuleSet)
        }

        val validation = form.validate()
        if (validation.success()) {
            // Each send returns a new LiveData observed for the view's lifetime, and every emitted
            // result is asserted non-null.
            viewModel.sendReply(message).observe(viewLifecycleOwner) { handleSendResult(it!!) }
        }
        else {
            // Only two rules exist, so a non-empty failure means too long. For example, "" gives
            // the required-field message and 1001 characters give the too-long message.
            Snackbar.make(replyBoxBinding.root, if (message.isEmpty()) R.string.error_required_field else R.string.error_input_too_long, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun handleSendResult(result: Resource<Reply?>) {
        // The status checks are independent, and the last branch restores the submit button for
        // every status other than LOADING.
        if (result.status == Resource.Status.SUCCESS) {
            replyBoxBinding.editTextReply.setText("")
            replyBoxBinding.editTextReply.clearFocus()
            Snackbar.make(replyBoxBinding.root, R.string.reply_posted, Snackbar.LENGTH_SHORT).show()
            // The !! requires a successful result to carry the created reply. Its id triggers the
            // scroll-to-bottom in the adapter observer.
            viewModel.replyId.value = result.data!!.id

        }

        if (result.status == Resource.Status.ERROR) {
            Snackbar.make(replyBoxBinding.root, R.string.error_network, Snackbar.LENGTH_SHORT).show()
        }

        if (result.status == Resource.Status.LOADING) {
            show(replyBoxBinding.progressBarSendReply)
            hide(replyBoxBinding.replySubmitBtn)
        }
        else {
            hide(replyBoxBinding.progressBarSendReply)
            show(replyBoxBinding.replySubmitBtn)
        }
    }

    private fun onReplyIdChanged(replyId: String?) {}
}
