// Stand-in for com.afollestad.vvalidator.field.spinner.SpinnerField of com.afollestad:vvalidator, which
// the registry does not serve: a spinner in a form. A spinner shows no error of its own, so its errors go
// to the handler given with onErrors.
package com.afollestad.vvalidator.field.spinner

import android.widget.Spinner
import com.afollestad.vvalidator.ValidationContainer
import com.afollestad.vvalidator.assertion.SelectionAssertion
import com.afollestad.vvalidator.field.FieldError
import com.afollestad.vvalidator.field.FormField

class SpinnerField internal constructor(
    private val container: ValidationContainer,
    private val view: Spinner,
    private val name: String?
) : FormField() {

    private val assertions = mutableListOf<SelectionAssertion>()
    private var errorsHandler: ((Spinner, List<FieldError>) -> Unit)? = null

    fun selection(): SelectionAssertion = SelectionAssertion(name).also { assertions += it }

    /** [handler] hears the errors of each validation, an empty list when the selection passes. */
    fun onErrors(handler: (view: Spinner, errors: List<FieldError>) -> Unit): SpinnerField {
        errorsHandler = handler
        return this
    }

    override fun validate(): String? {
        val errors = assertions.filterNot { it.isValid(view.selectedItemPosition) }
            .map { FieldError(it.describe(container.context)) }
        errorsHandler?.invoke(view, errors)
        return errors.firstOrNull()?.description
    }

    override fun start() {
    }

    override fun stop() {
    }
}
