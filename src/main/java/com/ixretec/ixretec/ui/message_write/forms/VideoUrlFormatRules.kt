/*
 * Checks that the field holds a URL and shows the invalid-URL error when it does not.
 */
package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import com.afollestad.vvalidator.field.input.InputLayoutField

internal object VideoUrlFormatRules : (InputLayoutField) -> Unit {
    override fun invoke(config: InputLayoutField) {
        config.isUrl().description(R.string.error_invalid_url)
    }
}
