/*
 * A (View) -> Boolean predicate that is true only for MaterialButton views.
 */
package com.ixretec.ixretec.ui.messages

import android.view.View
import com.google.android.material.button.MaterialButton

internal object MaterialButtonFilter : Function1<View, Boolean> {

    override fun invoke(view: View): Boolean = view is MaterialButton

}
