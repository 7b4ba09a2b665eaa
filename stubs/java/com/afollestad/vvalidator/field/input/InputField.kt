// Stand-in for com.afollestad.vvalidator.field.input.InputField of com.afollestad:vvalidator, which the
// registry does not serve: an edit text in a form; its error is shown on the edit text.
package com.afollestad.vvalidator.field.input

import android.widget.EditText
import com.afollestad.vvalidator.ValidationContainer
import com.afollestad.vvalidator.field.TextField

class InputField internal constructor(
    container: ValidationContainer,
    private val view: EditText,
    name: String?,
    optional: Boolean
) : TextField<InputField>(container, name, optional) {

    override val editText: EditText get() = view

    override fun showError(error: String?) {
        view.error = error
    }
}
