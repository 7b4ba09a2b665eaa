// Stand-in for com.afollestad.vvalidator.DestroyLifecycleObserver of com.afollestad:vvalidator, which the
// registry does not serve: stops a form's live validation when its lifecycle owner is destroyed.
package com.afollestad.vvalidator

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.afollestad.vvalidator.form.Form

class DestroyLifecycleObserver(private val form: Form) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        form.destroy()
    }
}
