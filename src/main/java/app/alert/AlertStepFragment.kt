package app.alert

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.ui.message_write.MessageWriteViewModel
import com.mobsandgeeks.saripaar.Validator
import kotlinx.coroutines.launch

/**
 * The step of the write wizard with the alert form (CreateAlertFragment), written for the
 * account's company. The form holds the whole alert, so the step's check is the form's, and once
 * that passed the form fills the draft.
 */
class AlertStepFragment : BaseStepFragment(R.layout.create_message_step_write) {

    override val titleResId: Int = R.string.msg_type_issue

    private val form: MessageWriteFragment
        get() = childFragmentManager.findFragmentById(R.id.message_write_fragment) as MessageWriteFragment

    override fun getViewModelClass(): Class<MessageWriteViewModel> = MessageWriteViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.message_write_fragment) == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                val companyId = (viewModel as MessageWriteViewModel).companyId() ?: return@launch
                childFragmentManager.beginTransaction()
                    .add(R.id.message_write_fragment, CreateAlertFragment::class.java, bundleOf(MessageWriteFragment.ARG_COMPANY_ID to companyId))
                    .commit()
            }
        }
    }

    override fun onStepSelected() {
    }

    override fun validate(listener: Validator.ValidationListener) {
        form.validateForm(listener)
    }

    override fun onValidationSucceeded() {
        form.fillMessage()
    }
}
