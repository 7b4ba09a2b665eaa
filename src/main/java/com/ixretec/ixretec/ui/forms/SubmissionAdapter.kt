/*
 * Feeds paged submissions into rows of two text views, the form's name and the company's name, and
 * reports taps through the click callback. Paged data can hold items that are not loaded yet, so
 * both binding and clicks skip a row whose item is null. Items are the same when their ids match,
 * and unchanged only when equals holds for the whole submission.
 */
package com.ixretec.ixretec.ui.forms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.util.HtmlUtils

/**
 * Paged submissions, each with its form and the company that submitted it; a tap hands the
 * submission to [onSubmissionClick].
 */
class SubmissionAdapter(
    private val onSubmissionClick: (RequestSubmission) -> Unit
) : PagingDataAdapter<RequestSubmission, SubmissionAdapter.SubmissionViewHolder>(submissionDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmissionViewHolder =
        SubmissionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_request_submission, parent, false))

    override fun onBindViewHolder(holder: SubmissionViewHolder, position: Int) {
        // A null item (not loaded yet) leaves the row as it is.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class SubmissionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder, not on every bind.
         */
        private val formName: TextView = view.findViewById(R.id.form_name)
        private val companyName: TextView = view.findViewById(R.id.company_name)

        init {
            view.setOnClickListener {
                // A tap on a row whose item is not loaded does nothing. The item is looked up at
                // tap time, so a recycled holder reports the submission it shows now.
                getItem(bindingAdapterPosition)?.let(onSubmissionClick)
            }
        }

        fun bind(submission: RequestSubmission) {
            formName.text = HtmlUtils.fromHtml(submission.requestForm.name)
            companyName.text = HtmlUtils.fromHtml(submission.company.name)
        }
    }

    private companion object {
        val submissionDiffCallback = object : DiffUtil.ItemCallback<RequestSubmission>() {
            override fun areItemsTheSame(oldItem: RequestSubmission, newItem: RequestSubmission) = oldItem.id == newItem.id
            // Contents are compared with equals on the whole submission, so what counts as a
            // change is whatever RequestSubmission's equals checks.
            override fun areContentsTheSame(oldItem: RequestSubmission, newItem: RequestSubmission) = oldItem == newItem
        }
    }
}
