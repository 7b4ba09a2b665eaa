/*
 * Adds the window's status bar and navigation bar background views, when found, to a list of
 * shared-element pairs under the platform transition names.
 */
package com.ixretec.ixretec.util

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity

fun addSystemBarPairs(
    activity: FragmentActivity?,
    pairs: MutableList<Pair<View, String>>
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Either lookup may give null, for a null activity or a missing view, and a null view is
        // simply not added.
        val statusBar: View? = activity?.window?.decorView?.findViewById(android.R.id.statusBarBackground)
        val navBar: View? = activity?.findViewById(android.R.id.navigationBarBackground)
        statusBar?.let { pairs.add(Pair.create(it, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME)) }
        navBar?.let { pairs.add(Pair.create(it, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME)) }
    }
}
