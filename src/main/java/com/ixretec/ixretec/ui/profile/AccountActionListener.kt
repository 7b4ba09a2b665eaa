package com.ixretec.ixretec.ui.profile

import android.view.View
import com.ixretec.ixretec.adapter.ProfileListItem

/**
 * Told which member of a profile's member list was tapped; [sharedElement] is its logo.
 */
interface AccountActionListener {
    fun onAccountClick(item: ProfileListItem, sharedElement: View)
}
