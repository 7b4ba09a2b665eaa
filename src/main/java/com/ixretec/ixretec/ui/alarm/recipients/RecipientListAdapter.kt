/*
 * Shows the same recipient row as RecipientAdapter, but on a diffing list adapter and with an
 * optional chosen list that overrides the default check state. Rows are matched by areIdsEqual and
 * redrawn when areContentsEqual reports a change. setChosen stores the list and makes every
 * visible row rebind, because the item diff cannot see the chosen list. Events go to
 * ItemCheckListener with the item looked up when the event fires, and null items are skipped.
 */
package com.ixretec.ixretec.ui.alarm.recipients

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import baseadapter.BaseListAdapter
import app.binding.RecipientItemBinding
import com.ixretec.ixretec.api.model.AlarmRecipientCompany
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.fromHtml
import com.chainelsbv.ixretec.heusden.R

class RecipientListAdapter(
        val itemCheckListener: ItemCheckListener
) : BaseListAdapter<AlarmRecipientCompany, RecipientListAdapter.RecipientListViewHolder>(
    object : DiffUtil.ItemCallback<AlarmRecipientCompany>() {
        override fun areItemsTheSame(
                oldItem: AlarmRecipientCompany,
                newItem: AlarmRecipientCompany
        ) = oldItem.areIdsEqual(newItem)

        override fun areContentsTheSame(
                oldItem: AlarmRecipientCompany,
                newItem: AlarmRecipientCompany
        ) = oldItem.areContentsEqual(newItem)
    }
) {
    // Null means no selection was supplied and the flags decide; a non-null list, even an empty
    // one, decides on its own.
    private var chosen: List<AlarmRecipientCompany>? = null

    fun getChosen() = chosen

    fun setChosen(value: List<AlarmRecipientCompany>?) {
        chosen = value
        // A full refresh is needed because changing this list alters no item, so the item diff
        // would find nothing to redraw.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ) = RecipientListViewHolder(RecipientItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(
            holder: RecipientListViewHolder,
            position: Int
    ) {
        val item = getItem(position)
        if (item != null) {
            holder.bind(item)
        }
    }

    inner class RecipientListViewHolder(
            private val binding: RecipientItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * When getItem returns null for the current position, the event is dropped.
         */
        private val checkChangeHandler: (View, Boolean) -> Unit = { _: View, checked: Boolean ->
            getItem(bindingAdapterPosition)?.let { item ->
                if (checked) {
                    itemCheckListener.onItemChecked(item)
                } else {
                    itemCheckListener.onItemUnchecked(item)
                }
            }
        }

        init {
            binding.imageViewContact.setOnClickListener {
                getItem(bindingAdapterPosition)?.let { item ->
                    itemCheckListener.onItemClick(item)
                }
            }
            binding.checkBox.setOnCheckedChangeListener(checkChangeHandler)
        }

        /**
         * With chosen = [A], a default company B binds unchecked yet stays disabled, because the
         * enabled rule ignores the chosen list; with chosen null, B binds checked.
         */
        fun bind(recipient: AlarmRecipientCompany) {
            binding.textViewName.text = recipient.name.fromHtml()

            recipient.appUsers.count.let {
                binding.textViewAppUsers.text = itemView.context.resources.getQuantityString(R.plurals.app_users, it, it)
            }

            Profile.loadCompanyLogo(
                    itemView.context,
                    recipient,
                    binding.imageViewContact,
                    Profile.Size.SMALL
            )

            // Reset the listener before setting the checked state so that no check is reported to the
            // listener
            binding.checkBox.setOnCheckedChangeListener(null)
            // A set item list decides the checked state; without one the default state applies
            binding.checkBox.isChecked = getChosen()?.any { it.id == recipient.id } ?: (recipient.isDefault || recipient.isPersonal)
            binding.checkBox.setOnCheckedChangeListener(checkChangeHandler)
            // Enabled only for non-default companies with app users, whatever the chosen list
            // holds.
            binding.checkBox.isEnabled = !recipient.isDefault && recipient.appUsers.count > 0
        }
    }
}
