/*
 * Wizard step that hosts a type-specific message editor as a child fragment and keeps it in step
 * with the message held by the shared view model. When the observed message changes, the child is
 * created or replaced only if its type differs from the one already shown, so repeated emissions
 * of the same type keep the existing editor and its input. Validation is forwarded to that child,
 * and the summary title is built from the message's type.
 */
package app.alert

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.ui.message_write.MessageWriteFragment
import com.ixretec.ixretec.ui.message_write.MessageWriteViewModel
import com.ixretec.ixretec.util.MessageTitleFormatter
import com.chainelsbv.ixretec.heusden.R
import com.mobsandgeeks.saripaar.Validator

class MessageWriteStepFragment : BaseStepFragment() {

    override val titleResId: Int = R.string.action_write_msg


    /**
     * The returned lambda reads the view model's message only when it is invoked, so the message
     * must be set by then or the assertion throws.
     */
    override fun getSummaryTitle(): (Context) -> CharSequence = {
        it.getString(R.string.write_msg_type, MessageTitleFormatter.formatType(it, (viewModel as MessageWriteViewModel).theMessage.value!!))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.create_message_step_write, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel as MessageWriteViewModel) {
            theMessage.observe(viewLifecycleOwner) { message: Message? ->
                showMessageWriteFragment(this@MessageWriteStepFragment, message)
            }
        }
    }

    override fun getViewModelClass(): Class<MessageWriteViewModel> = MessageWriteViewModel::class.java

    private fun showMessageWriteFragment(stepFragment: BaseStepFragment, message: Message?) {
        // A null message leaves whatever child is present untouched.
        if (message != null) {
            val currentFragment = stepFragment.childFragmentManager.findFragmentById(R.id.message_write_fragment)
                    as MessageWriteFragment<*>?
            if (currentFragment == null || currentFragment.getMessageType() != message.msgType) {
                // The step's own arguments are handed on to the child editor.
                val writeMessageFragment = MessageWriteFragment.newInstance(message.msgType, stepFragment.arguments, null)
                stepFragment.childFragmentManager
                    .beginTransaction()
                    .replace(R.id.message_write_fragment, writeMessageFragment)
                    .commit()
            }
        }
    }

    override fun onStepSelected() {
    }

    override fun onValidationSucceeded() {
    }

    override fun validate(listener: Validator.ValidationListener) {
        // The non-null cast requires a child editor to exist, which happens only after a non-null
        // message has been observed.
        val messageWriteFragment = childFragmentManager.findFragmentById(R.id.message_write_fragment) as MessageWriteFragment<*>
        messageWriteFragment.validate(listener)
    }

    companion object {

        fun newInstance(arguments: Bundle?): MessageWriteStepFragment {
            val fragment = MessageWriteStepFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
