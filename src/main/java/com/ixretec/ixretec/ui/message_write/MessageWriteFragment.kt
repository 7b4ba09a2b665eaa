package com.ixretec.ixretec.ui.message_write

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import butterknife.ButterKnife
import butterknife.Unbinder
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.ui.message_write.forms.EventWrite
import com.ixretec.ixretec.ui.message_write.forms.SupplyWrite
import com.mobsandgeeks.saripaar.Validator

/**
 * The form of a message type in the write step of the write wizard (EventWrite, SupplyWrite). It
 * edits [message], the wizard's draft, which [collectMessageData] fills from the form once [validate]
 * passed.
 */
abstract class MessageWriteFragment<V : ViewBinding>(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    /**
     * The form's views, from [inflate]; set while the fragment has its view.
     */
    protected lateinit var binding: V

    private var unbinder: Unbinder? = null

    private val viewModel: MessageWriteViewModel by activityViewModels()

    /**
     * The message the form writes into: the one [newInstance] was given, else the wizard's draft.
     */
    protected val message: Message by lazy {
        requireArguments().getSerializable(ARG_MESSAGE) as Message? ?: viewModel.theMessage.value!!
    }

    abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): V

    abstract fun summaryBinding(): SummaryLineBinding

    abstract fun settingsBinding(): SettingsBinding

    /**
     * Checks the form and calls [callback] only when it passes; failing fields show their errors.
     */
    abstract fun validate(callback: Validator.ValidationListener)

    /**
     * Copies the form into [message]; the form must have passed [validate].
     */
    open fun collectMessageData() {
        MessageForms.apply(settingsBinding(), message)
    }

    fun getMessageType(): MsgTypeEnum = requireArguments().getSerializable(ARG_TYPE) as MsgTypeEnum

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        MessageForms.bind(this, settingsBinding(), summaryBinding(), getMessageType() == MsgTypeEnum.EVENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        unbinder = null
    }

    companion object {
        private const val ARG_TYPE = "msgType"
        private const val ARG_MESSAGE = "message"

        /**
         * The form for [msgType], with [arguments] added to its own; it writes into [message], or
         * into the wizard's draft when that is null.
         */
        fun newInstance(msgType: MsgTypeEnum, arguments: Bundle?, message: Message?): MessageWriteFragment<*> {
            val fragment = when (msgType) {
                MsgTypeEnum.EVENT -> EventWrite()
                MsgTypeEnum.DYNAMICSUPPLY -> SupplyWrite()
                else -> throw IllegalArgumentException("No write form for $msgType")
            }
            fragment.arguments = Bundle().apply {
                arguments?.let { putAll(it) }
                putSerializable(ARG_TYPE, msgType)
                putSerializable(ARG_MESSAGE, message)
            }
            return fragment
        }
    }
}
