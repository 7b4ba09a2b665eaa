/*
 * Renders a profile list item's title through HtmlUtils.fromHtml for chip labels; a null title
 * makes the !! throw.
 */
package com.ixretec.ixretec.ui.issuereporting

import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.util.HtmlUtils

internal object ProfileTitleLabelFunction : (ProfileListItem) -> CharSequence {
    override fun invoke(profile: ProfileListItem): CharSequence {
        return HtmlUtils.fromHtml(profile.title!!)
    }
}
