package app.alert

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

/**
 * A step of the write wizard (MessageWriteActivity). The wizard shows one step at a time under
 * [getSummaryTitle] and calls [onStepSelected] when it shows it. To move on it starts the step's
 * check with [validate]; once the listener hears that it passed, the wizard calls
 * [onValidationSucceeded], where a step copies its fields into the message.
 */
abstract class BaseStepFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId), Validator.ValidationListener {

    abstract val titleResId: Int

    /**
     * The title of the step; by default its [titleResId].
     */
    open fun getSummaryTitle(): (Context) -> CharSequence = { it.getString(titleResId) }

    /**
     * The wizard's view model of [getViewModelClass], shared by all its steps.
     */
    val viewModel: ViewModel by lazy { ViewModelProvider(requireActivity())[getViewModelClass()] }

    abstract fun getViewModelClass(): Class<out ViewModel>

    abstract fun onStepSelected()

    abstract fun validate(listener: Validator.ValidationListener)

    override fun onValidationSucceeded() {
    }

    /**
     * The checks show each failing field's error on the field itself; nothing is left to do here.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>) {
    }
}
