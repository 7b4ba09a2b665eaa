/*
 * Lists alarm recipient companies with a checkbox on each row, and reports checks, unchecks and
 * logo clicks to the supplied ItemCheckListener. Each holder installs its listeners once and looks
 * up the item by bindingAdapterPosition when an event fires, so a recycled holder reports the
 * company it currently shows. Only the recipient's default and personal flags decide the checked
 * state.
 */
package com.ixretec.ixretec.ui.alarm.recipients

import adapters.AttachmentListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecipientItemBinding
import com.ixretec.ixretec.api.model.AlarmRecipientCompany
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.fromHtml
import com.chainelsbv.ixretec.heusden.R

class RecipientAdapter(
    private val context: Context,
    val itemCheckListener: ItemCheckListener
) : AttachmentListAdapter<AlarmRecipientCompany, RecipientAdapter.RecipientViewHolder>(context) {

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ) = RecipientViewHolder(RecipientItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(
            holder: RecipientViewHolder,
            position: Int
    ) = holder.bind(getItem(position))

    inner class RecipientViewHolder(
        private val binding: RecipientItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        // Built once per holder and reused by bind, which detaches and re-attaches this same
        // instance around the programmatic check.
        private val checkChangeHandler = { _: View, checked: Boolean ->
            getItem(bindingAdapterPosition).let { item ->
                if (checked) {
                    itemCheckListener.onItemChecked(item)
                } else {
                    itemCheckListener.onItemUnchecked(item)
                }
            }
        }

        init {
            binding.imageViewContact.setOnClickListener {
                itemCheckListener.onItemClick(getItem(bindingAdapterPosition))
            }
            binding.checkBox.setOnCheckedChangeListener(checkChangeHandler)
        }

        fun bind(recipient: AlarmRecipientCompany) {
            binding.textViewName.text = recipient.name.fromHtml()

            recipient.appUsers.count.let {
                // The count is both the plural quantity and the format argument, so 1 picks the
                // singular form and 3 picks the plural with the number filled in.
                binding.textViewAppUsers.text = itemView.context.resources.getQuantityString(R.plurals.app_users, it, it)
            }

            Profile.loadCompanyLogo(
                    itemView.context,
                    recipient,
                    binding.imageViewContact,
                    Profile.Size.SMALL
            )

            // Reset the listener before setting the checked state so that no check is reported to the listener
            binding.checkBox.setOnCheckedChangeListener(null)
            // A personal company with no app users still starts checked.
            binding.checkBox.isChecked = recipient.isDefault || recipient.isPersonal
            binding.checkBox.setOnCheckedChangeListener(checkChangeHandler)

            // Only non-default companies with at least one app user can be toggled: a default
            // company with 5 users is checked and locked, and a personal one with 0 users is
            // checked but also locked.
            binding.checkBox.isEnabled = !recipient.isDefault && recipient.appUsers.count > 0
        }
    }
}
