// Stand-in for com.afollestad.vvalidator.form (Fragment.form) of com.afollestad:vvalidator, which the
// registry does not serve: builds a started form in a fragment, stopped when the fragment is destroyed.
package com.afollestad.vvalidator

import androidx.fragment.app.Fragment
import com.afollestad.vvalidator.form.Form

fun Fragment.form(builder: Form.() -> Unit): Form {
    val form = Form(ValidationContainer(requireContext()))
    form.builder()
    lifecycle.addObserver(DestroyLifecycleObserver(form))
    return form.start()
}
