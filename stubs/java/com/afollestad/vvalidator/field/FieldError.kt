// Stand-in for com.afollestad.vvalidator.field.FieldError of com.afollestad:vvalidator, which the registry
// does not serve: a failed assertion of a field, written as its description.
package com.afollestad.vvalidator.field

class FieldError internal constructor(val description: String) {

    override fun toString(): String = description
}
