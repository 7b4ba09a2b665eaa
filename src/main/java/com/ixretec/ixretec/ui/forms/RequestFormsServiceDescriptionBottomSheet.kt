/*
 * Shows the service's description in a bottom sheet, reading it from the same graph-scoped
 * RequestFormsViewModel that the forms home uses, so it shows the service that screen already
 * observes.
 */
package com.ixretec.ixretec.ui.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretec.ixretec.util.HtmlUtils

/**
 * What the service of the forms is for, as its description tells.
 */
class RequestFormsServiceDescriptionBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: RequestFormsViewModel by hiltNavGraphViewModels(R.id.nav_forms)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_service_description, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val description = view.findViewById<TextView>(R.id.service_description)
        // The text follows the service LiveData; while the service is null, the description passed
        // on is null as well.
        viewModel.service.observe(viewLifecycleOwner) { service ->
            description.text = HtmlUtils.fromHtml(service?.description)
        }
    }
}
