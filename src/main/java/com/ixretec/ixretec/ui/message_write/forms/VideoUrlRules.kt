package com.ixretec.ixretec.ui.message_write.forms

import fields.InputLayoutRules

/**
 * An empty video URL passes. Anything else must pass VideoUrlFormatRules.
 */
internal object VideoUrlRules : (InputLayoutRules) -> Unit {
    override fun invoke(config: InputLayoutRules) {
        config.isEmptyOr(VideoUrlFormatRules)
    }
}
