package issuefilter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.chip.Chip
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.util.HtmlUtils
import com.tokenautocomplete.TokenCompleteTextView

/**
 * Text input that turns picked profiles (companies or accounts) into tokens. Only suggestions
 * become tokens, and a profile already in the input is not added again.
 */
class ProfileCompletionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TokenCompleteTextView<ProfileListItem>(context, attrs) {

    override fun getViewForObject(profile: ProfileListItem): View =
        Chip(context).apply {
            text = HtmlUtils.fromHtml(profile.title)
        }

    /**
     * Typed text that matches no suggestion makes no token.
     */
    override fun defaultObject(completionText: String): ProfileListItem? = null

    override fun shouldIgnoreToken(token: ProfileListItem): Boolean =
        objects.any { it.id == token.id }
}
