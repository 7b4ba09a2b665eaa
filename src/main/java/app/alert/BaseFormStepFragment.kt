package app.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.ui.message_write.MessageForms
import com.ixretec.ixretec.ui.message_write.MessageWriteViewModel
import com.mobsandgeeks.saripaar.Validator

/**
 * A step of the write wizard that is a form over the draft [message]: its check is [validateForm],
 * and once that passed [pushFieldsToModel] copies the form into the message.
 */
abstract class BaseFormStepFragment(@LayoutRes contentLayoutId: Int) : BaseStepFragment(contentLayoutId) {

    override val titleResId: Int = R.string.step_message_details

    /**
     * The step's views, from [inflateBinding]; set while the fragment has its view.
     */
    lateinit var binding: ViewBinding
        private set

    open val message: Message
        get() = (viewModel as MessageWriteViewModel).theMessage.value!!

    abstract fun getAdvancedSettingsBinding(): SettingsBinding

    abstract fun getSummaryLineBinding(): SummaryLineBinding

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    abstract fun validateForm(listener: Validator.ValidationListener)

    open fun pushFieldsToModel() {
        MessageForms.apply(getAdvancedSettingsBinding(), message)
    }

    override fun getViewModelClass(): Class<out MessageWriteViewModel> = MessageWriteViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MessageForms.bind(this, getAdvancedSettingsBinding(), getSummaryLineBinding(), false)
    }

    /**
     * The form keeps its input while other steps show, so there is nothing to prepare.
     */
    override fun onStepSelected() {
    }

    override fun validate(listener: Validator.ValidationListener) {
        validateForm(listener)
    }

    override fun onValidationSucceeded() {
        pushFieldsToModel()
    }
}
