/*
 * Turns an issue category's name, which may hold HTML markup, into chip label text through
 * HtmlUtils.fromHtml.
 */
package com.ixretec.ixretec.ui.issuereporting

import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.util.HtmlUtils

internal object CategoryLabelFunction : (IssueCategory) -> CharSequence {
    override fun invoke(category: IssueCategory): CharSequence {
        return HtmlUtils.fromHtml(category.name)
    }
}
