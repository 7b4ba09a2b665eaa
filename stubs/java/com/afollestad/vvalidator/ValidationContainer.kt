// Stand-in for com.afollestad.vvalidator.ValidationContainer of com.afollestad:vvalidator, which the
// registry does not serve: what a form validates within; it gives the context the error texts come from.
package com.afollestad.vvalidator

import android.content.Context

open class ValidationContainer(val context: Context)
