package app.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.ui.message_write.MessageForms
import com.ixretec.ixretec.ui.message_write.MessageWriteViewModel
import com.mobsandgeeks.saripaar.Validator

/**
 * A form that writes a whole message of its own kind, such as the alert form (CreateAlertFragment),
 * into the write wizard's draft [message]. The wizard's step that holds it has it [validateForm];
 * once that passed, [fillMessage] copies the form into the draft. The form is opened for the
 * company in [getParams], whose issue types [viewModel] offers.
 */
abstract class MessageWriteFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    /** What the form is opened with: [id] is the company the message is written for. */
    class Params(val id: String)

    private var viewBinding: ViewBinding? = null

    /** From the injection graph, through the activity's factory. */
    protected val viewModel: AlertWriteViewModel by viewModels { requireActivity().defaultViewModelProviderFactory }

    /** The wizard's draft. */
    protected val message: Message
        get() = ViewModelProvider(requireActivity())[MessageWriteViewModel::class.java].theMessage.value!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    /** The form's views, from [createBinding]; set while the fragment has its view. */
    fun viewBinding(): ViewBinding = viewBinding!!

    abstract fun getAdvancedSettingsBinding(): SettingsBinding

    abstract fun getSummaryBinding(): SummaryLineBinding

    /** Checks the form and calls [listener] only when it passes; failing fields show their errors. */
    abstract fun validateForm(listener: Validator.ValidationListener)

    /** Copies the form's own fields into [message]; the form must have passed [validateForm]. */
    abstract fun updateAlertFromForm()

    /** Shows [msg], the draft, in a form that was just made ([savedInstanceState] null) or restored. */
    open fun initFromMessage(msg: Message, savedInstanceState: Bundle?) {
        MessageForms.bind(this, getAdvancedSettingsBinding(), getSummaryBinding(), false)
    }

    fun getParams(): Params = Params(requireArguments().getString(ARG_COMPANY_ID)!!)

    /** Copies the form into [message]: its own fields and the settings every message has. */
    fun fillMessage() {
        updateAlertFromForm()
        MessageForms.apply(getAdvancedSettingsBinding(), message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = createBinding(inflater, container)
        viewBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setCompanyId(getParams().id)
        initFromMessage(message, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    companion object {
        /** The argument with the id of the company the message is written for. */
        const val ARG_COMPANY_ID = "companyId"
    }
}
