/*
 * Shows each request form as a single text row made from its name, and turns a tap on a row into a
 * call of the click callback with that row's form. Rows are matched by id and count as changed
 * only when the name differs.
 */
package com.ixretec.ixretec.ui.forms

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.util.HtmlUtils

/**
 * The request forms of a service by name; a tap hands the form to [onFormClick].
 */
class RequestFormAdapter(
    private val onFormClick: (RequestForm) -> Unit
) : ListAdapter<RequestForm, RequestFormAdapter.FormViewHolder>(formDiffCallback) {

    /**
     * The item layout's root must be a TextView, since it is cast to one and used as the whole
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder =
        FormViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_request_form, parent, false) as TextView)

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class FormViewHolder(private val nameView: TextView) : RecyclerView.ViewHolder(nameView) {

        init {
            // The form is read at click time, so a recycled holder reports the row it shows now.
            nameView.setOnClickListener {
                onFormClick(getItem(bindingAdapterPosition))
            }
        }

        fun bind(form: RequestForm) {
            nameView.text = HtmlUtils.fromHtml(form.name)
        }
    }

    private companion object {
        val formDiffCallback = object : DiffUtil.ItemCallback<RequestForm>() {
            override fun areItemsTheSame(oldItem: RequestForm, newItem: RequestForm) = oldItem.id == newItem.id
            // Only the name is shown, so only a name change counts as changed content; other
            // fields of a form can differ without the row being rebound.
            override fun areContentsTheSame(oldItem: RequestForm, newItem: RequestForm) = oldItem.name == newItem.name
        }
    }
}
