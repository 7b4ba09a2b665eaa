// Stand-in for the input assertions of com.afollestad:vvalidator, which the registry does not serve:
// not empty, length bounds and URL, each with an optional description shown as the field's error.
package com.afollestad.vvalidator.assertion

import android.content.Context
import android.util.Patterns
import androidx.annotation.StringRes

abstract class Assertion<A : Assertion<A>> internal constructor(private val name: String?) {

    @StringRes
    private var descriptionRes = 0
    internal var onlyWhenNotEmpty = false

    @Suppress("UNCHECKED_CAST")
    fun description(@StringRes res: Int): A {
        descriptionRes = res
        return this as A
    }

    internal abstract fun isValid(text: CharSequence): Boolean

    /** The error text used when no description is set; [subject] names the field. */
    internal abstract fun defaultDescription(subject: String): String

    internal fun describe(context: Context): String =
        if (descriptionRes != 0) context.getString(descriptionRes) else defaultDescription(name ?: "This field")
}

class NotEmptyAssertion internal constructor(name: String?) : Assertion<NotEmptyAssertion>(name) {

    override fun isValid(text: CharSequence) = text.isNotEmpty()

    override fun defaultDescription(subject: String) = "$subject cannot be empty"
}

class LengthAssertion internal constructor(name: String?) : Assertion<LengthAssertion>(name) {

    private var min: Int? = null
    private var max: Int? = null

    fun atLeast(length: Int): LengthAssertion {
        min = length
        return this
    }

    fun atMost(length: Int): LengthAssertion {
        max = length
        return this
    }

    override fun isValid(text: CharSequence): Boolean {
        val length = text.length
        return min?.let { length >= it } != false && max?.let { length <= it } != false
    }

    override fun defaultDescription(subject: String): String {
        val min = min
        val max = max
        return when {
            min != null && max != null -> "$subject must be between $min and $max characters"
            min != null -> "$subject must be at least $min characters"
            else -> "$subject must be at most $max characters"
        }
    }
}

class UrlAssertion internal constructor(name: String?) : Assertion<UrlAssertion>(name) {

    override fun isValid(text: CharSequence) = Patterns.WEB_URL.matcher(text).matches()

    override fun defaultDescription(subject: String) = "$subject must be a valid URL"
}
