// Stand-in for com.afollestad.vvalidator.form.Form and FormResult of com.afollestad:vvalidator, which the
// registry does not serve: the fields of a form (text inputs and spinners), their validation and its result.
package com.afollestad.vvalidator.form

import android.widget.EditText
import android.widget.Spinner
import com.afollestad.vvalidator.ValidationContainer
import com.afollestad.vvalidator.field.FormField
import com.afollestad.vvalidator.field.input.InputField
import com.afollestad.vvalidator.field.input.InputLayoutField
import com.afollestad.vvalidator.field.spinner.SpinnerField
import com.google.android.material.textfield.TextInputLayout

class Form(private val container: ValidationContainer) {

    private val fields = mutableListOf<FormField>()
    private var started = false

    /**
     * Adds an edit text. An optional field passes while it is empty; [name] is used in the
     * default error texts.
     */
    fun input(
        view: EditText,
        name: String? = null,
        optional: Boolean = false,
        builder: InputField.() -> Unit
    ): InputField = InputField(container, view, name, optional).also {
        it.builder()
        fields += it
    }

    /** Adds a text input layout; its error is shown on the layout. */
    fun inputLayout(
        view: TextInputLayout,
        name: String? = null,
        optional: Boolean = false,
        builder: InputLayoutField.() -> Unit
    ): InputLayoutField = InputLayoutField(container, view, name, optional).also {
        it.builder()
        fields += it
    }

    /** Adds a spinner; its errors go to the handler its onErrors gives. */
    fun spinner(
        view: Spinner,
        name: String? = null,
        builder: SpinnerField.() -> Unit
    ): SpinnerField = SpinnerField(container, view, name).also {
        it.builder()
        fields += it
    }

    /**
     * From now on each field added so far validates again as its text changes, once it has been
     * validated.
     */
    fun start(): Form {
        if (!started) {
            started = true
            fields.forEach { it.start() }
        }
        return this
    }

    /** Validates every field, showing each field's first failing assertion as its error. */
    fun validate(): FormResult = FormResult(fields.mapNotNull { it.validate() })

    internal fun destroy() {
        fields.forEach { it.stop() }
        started = false
    }
}

class FormResult internal constructor(private val errors: List<String>) {

    fun success(): Boolean = errors.isEmpty()
}
