// Stand-in for com.afollestad.vvalidator.assertion.SelectionAssertion of com.afollestad:vvalidator, which
// the registry does not serve: a bound on a spinner's selected position, with an optional description.
package com.afollestad.vvalidator.assertion

import android.content.Context
import androidx.annotation.StringRes

class SelectionAssertion internal constructor(private val name: String?) {

    @StringRes
    private var descriptionRes = 0
    private var above: Int? = null

    /** The selected position must be greater than [index]. */
    fun greaterThan(index: Int): SelectionAssertion {
        above = index
        return this
    }

    fun description(@StringRes res: Int): SelectionAssertion {
        descriptionRes = res
        return this
    }

    internal fun isValid(position: Int): Boolean = above?.let { position > it } != false

    internal fun describe(context: Context): String =
        if (descriptionRes != 0) context.getString(descriptionRes) else "${name ?: "This field"} must be greater than $above"
}
