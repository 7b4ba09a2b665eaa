/*
 * Form step for composing a plain message: it collects a title and a body from the basic form
 * section, checks them, and copies them into the shared message model. Validation runs through
 * validateForm, which reports to the listener only when every rule passes; pushFieldsToModel
 * writes the text after the base class has pushed its own fields.
 */
package app.alert

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CreateMessageStepBinding
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import com.afollestad.vvalidator.form
import com.chainelsbv.ixretec.heusden.R
import com.mobsandgeeks.saripaar.Validator

class MessageDetailsStepFragment : BaseFormStepFragment(0) {

    /**
     * Resolved from the inflated binding on first access and then cached, so it must not be read
     * before the view exists.
     */
    private val advancedSettings: SettingsBinding by lazy { bindingOf(this).advancedSettings }

    private val summaryLine: SummaryLineBinding by lazy { bindingOf(this).summaryLine }

    override fun getAdvancedSettingsBinding(): SettingsBinding = advancedSettings

    override fun getSummaryLineBinding(): SummaryLineBinding = summaryLine

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CreateMessageStepBinding {
        return CreateMessageStepBinding.inflate(inflater, container, false)
    }

    override fun pushFieldsToModel() {
        super.pushFieldsToModel()
        // The non-null assertion requires each input layout to wrap an edit text; the text is
        // copied as typed, without trimming.
        message.setContent(bindingOf(this).formBasic.editTextMessagContent.editText!!.text.toString())
        message.setTitle(bindingOf(this).formBasic.editTextMessagTitle.editText!!.text.toString())
    }

    override fun validateForm(listener: Validator.ValidationListener) {
        if (form {
                    with(bindingOf(this@MessageDetailsStepFragment).formBasic) {
                        // A title of 0 characters fails with the required-field text, and one of
                        // 101 characters fails with the too-long text.
                        inputLayout(editTextMessagTitle) {
                            isNotEmpty().description(R.string.error_required_field)
                            length().atLeast(1).atMost(100).description(R.string.error_input_too_long)
                        }
                        inputLayout(editTextMessagContent) {
                            isNotEmpty().description(R.string.error_required_field)
                            length().atLeast(1).atMost(3000).description(R.string.error_input_too_long)
                        }
                    }
                }.validate().success())
            // On failure the listener receives no call at all.
            listener.onValidationSucceeded()
    }

    private fun bindingOf(messageDetailsStepFragment: MessageDetailsStepFragment): CreateMessageStepBinding {
        return messageDetailsStepFragment.binding as CreateMessageStepBinding
    }
}
