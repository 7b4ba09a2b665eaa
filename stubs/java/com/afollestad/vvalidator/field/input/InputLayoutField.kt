// Stand-in for com.afollestad.vvalidator.field.input.InputLayoutField of com.afollestad:vvalidator, which
// the registry does not serve: a text input layout in a form; its error is shown on the layout.
package com.afollestad.vvalidator.field.input

import android.widget.EditText
import com.afollestad.vvalidator.ValidationContainer
import com.afollestad.vvalidator.field.TextField
import com.google.android.material.textfield.TextInputLayout

class InputLayoutField internal constructor(
    container: ValidationContainer,
    private val view: TextInputLayout,
    name: String?,
    optional: Boolean
) : TextField<InputLayoutField>(container, name, optional) {

    override val editText: EditText? get() = view.editText

    override fun showError(error: String?) {
        view.error = error
    }
}
