// Stand-in for com.afollestad.vvalidator.field.FormField of com.afollestad:vvalidator, which the registry
// does not serve: a field of a form, validated with the form's other fields.
package com.afollestad.vvalidator.field

abstract class FormField internal constructor() {

    /** Shows and returns the description of the first failing assertion, or clears the error. */
    internal abstract fun validate(): String?

    internal abstract fun start()

    internal abstract fun stop()
}
