// Stand-in for the text field base of com.afollestad:vvalidator, which the registry does not serve: the
// assertions a text input carries, checking its text and showing the error on the view.
package com.afollestad.vvalidator.field

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.afollestad.vvalidator.ValidationContainer
import com.afollestad.vvalidator.assertion.Assertion
import com.afollestad.vvalidator.assertion.LengthAssertion
import com.afollestad.vvalidator.assertion.NotEmptyAssertion
import com.afollestad.vvalidator.assertion.UrlAssertion

abstract class TextField<F : TextField<F>> internal constructor(
    private val container: ValidationContainer,
    private val name: String?,
    private val optional: Boolean
) : FormField() {
    private val assertions = mutableListOf<Assertion<*>>()
    // Above zero while an isEmptyOr block adds its assertions.
    private var emptyOrDepth = 0
    private var validated = false
    private var watcher: TextWatcher? = null

    protected abstract val editText: EditText?

    protected abstract fun showError(error: String?)

    fun isNotEmpty(): NotEmptyAssertion = add(NotEmptyAssertion(name))

    fun length(): LengthAssertion = add(LengthAssertion(name))

    fun isUrl(): UrlAssertion = add(UrlAssertion(name))

    /** The assertions [builder] adds are checked only when the text is not empty. */
    @Suppress("UNCHECKED_CAST")
    fun isEmptyOr(builder: F.() -> Unit) {
        emptyOrDepth++
        try {
            (this as F).builder()
        } finally {
            emptyOrDepth--
        }
    }

    private fun <A : Assertion<A>> add(assertion: A): A {
        assertion.onlyWhenNotEmpty = emptyOrDepth > 0
        assertions += assertion
        return assertion
    }

    /** Shows and returns the description of the first failing assertion, or clears the error. */
    override fun validate(): String? {
        validated = true
        val text: CharSequence = editText?.text ?: ""
        val failed = if (optional && text.isEmpty()) null else assertions.firstOrNull {
            !(it.onlyWhenNotEmpty && text.isEmpty()) && !it.isValid(text)
        }
        val error = failed?.describe(container.context)
        showError(error)
        return error
    }

    override fun start() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (validated) validate()
            }
        }
        editText?.addTextChangedListener(textWatcher)
        watcher = textWatcher
    }

    override fun stop() {
        watcher?.let { editText?.removeTextChangedListener(it) }
        watcher = null
    }
}
