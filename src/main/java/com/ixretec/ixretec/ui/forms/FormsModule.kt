package com.ixretec.ixretec.ui.forms

/**
 * Values of the request-forms screens that are not resources.
 */
object FormsModule {

    /**
     * The name the forms home is reported under in analytics.
     */
    @JvmStatic
    fun provideFormsTitle(): String = "request_forms"
}
