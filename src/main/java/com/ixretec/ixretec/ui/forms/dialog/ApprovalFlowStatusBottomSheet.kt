/*
 * Shows the approval steps of one submission in a bottom sheet, as a list. The view model supplies
 * the steps as LiveData, and each emission replaces the adapter's whole list and redraws every
 * row. Each row shows the step's byline, status, date and message as text.
 */
package com.ixretec.ixretec.ui.forms.dialog

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretec.ixretec.api.model.WorkflowSubjectApprovalStep
import com.ixretec.ixretec.util.HtmlUtils

/**
 * The approval flow of submission "submissionId": each step taken so far, with who took it, the
 * status it gave and its note.
 *
 * The view model is made by the activity's factory, which the fragment's arguments reach as its
 * saved state.
 */
class ApprovalFlowStatusBottomSheet : BottomSheetDialogFragment() {

    /**
     * viewModels keeps the instance in this sheet's own ViewModelStore, so it lives as long as the
     * sheet; only the factory is borrowed from the activity.
     */
    private val viewModel: ApprovalFlowStatusViewModel by viewModels(
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_approval_flow, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = StepAdapter()
        view.findViewById<RecyclerView>(R.id.approval_steps).adapter = adapter
        // Observing with viewLifecycleOwner ends the observer when the view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.approvalSteps.observe(viewLifecycleOwner) { steps ->
            adapter.steps = steps
            // The list is swapped whole with no diffing, so every visible row is rebound on each
            // emission.
            adapter.notifyDataSetChanged()
        }
    }

    private class StepAdapter : RecyclerView.Adapter<StepAdapter.StepViewHolder>() {

        /**
         * Starts empty, so the list shows no rows until the first emission.
         */
        var steps: List<WorkflowSubjectApprovalStep> = emptyList()

        override fun getItemCount(): Int = steps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder =
            StepViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_approval_step, parent, false))

        override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
            val step = steps[position]
            // Names the account and the company that are present, e.g. "Ann | City" for both or
            // "City" alone; with neither, the byline is empty.
            holder.byline.text = HtmlUtils.fromHtml(listOfNotNull(step.account?.name, step.company?.name).joinToString(" | "))
            holder.status.text = step.status
            // Uses the device locale's short date format; a null createdAt sets null, which clears
            // a date left over from a reused row.
            holder.date.text = step.createdAt?.let { DateFormat.getDateFormat(holder.itemView.context).format(it) }
            holder.message.text = HtmlUtils.fromHtml(step.message)
        }

        class StepViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val byline: TextView = view.findViewById(R.id.step_byline)
            val status: TextView = view.findViewById(R.id.step_status)
            val date: TextView = view.findViewById(R.id.step_date)
            val message: TextView = view.findViewById(R.id.step_message)
        }
    }
}
