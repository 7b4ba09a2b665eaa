/*
 * Pages profile items into checkable rows for choosing assignees. The diff callback compares items
 * first by id and then by content. Each row's checked state comes from the list given to
 * setAssignees, matched by id. Checking or unchecking a row, either through its checkbox or by
 * tapping anywhere on the row, reports the item to MemberListItemListener as selected or
 * deselected.
 */
package assignees.dialog

import androidx.paging.PagingDataAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import com.chainelsbv.ixretec.heusden.R
import members.MemberListItemListener
import members.MemberViewHolders

class ProfileSelectAdapter(
    private val context: Context,
    private val listener: MemberListItemListener,
) : PagingDataAdapter<ProfileListItem, MemberViewHolders.ViewHolder>(
    (object : DiffUtil.ItemCallback<ProfileListItem>() {
        override fun areItemsTheSame(oldItem: ProfileListItem, newItem: ProfileListItem): Boolean {
            return oldItem.areIdsEqual(newItem)
        }

        override fun areContentsTheSame(
            oldItem: ProfileListItem,
            newItem: ProfileListItem
        ): Boolean {
            return oldItem.areContentsEqual(newItem)
        }
    })
) {
    private var assignees: MutableList<ProfileListItem>? = null
    private var logoPrefix: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolders.ViewHolder {
        return MemberViewHolders.create(
            R.layout.checkable_contact_view, parent
        )
    }

    override fun onBindViewHolder(holder: MemberViewHolders.ViewHolder, i: Int) {
        val item = getItem(i)

        if(item == null) return

        // Example: a company item at position 3 gets the prefix followed by _company_logo_3; the
        // position suffix keeps the names distinct across rows.
        val transitionName = (if(item.profileType == ProfileListItem.TYPE.COMPANY)
                logoPrefix + "_company_logo" else
                    logoPrefix + "_account_logo") + "_" + i


        ViewCompat.setTransitionName(
            holder.logoView,
            transitionName
        )
        if(item.title != null) {
            holder.titleView.text = HtmlUtils.fromHtml(item.title)
        }
        holder.itemLayout.id = i
        // A fixed subtitle takes priority; otherwise subtitleCreator is invoked again on every
        // bind.
        val subtitle = item.subtitle ?: item.subtitleCreator?.invoke()
        if(subtitle != null) {
            holder.subtitleView.text = HtmlUtils.fromHtml(subtitle)
        }
        else {
            // With no subtitle, the text is cleared so a recycled row does not keep another item's
            // subtitle.
            holder.subtitleView.text = null
        }

        Profile.loadProfileItem(context,
            item,
            holder.logoView,
            Profile.Size.SMALL
        )

        // An item is checked only if its id appears in assignees; a null list leaves every row
        // unchecked.
        val isAssigned = assignees?.any { it.id == item.id } ?: false

        holder.checkBox!!.isChecked = isAssigned

        // Toggling the checkbox here fires the change listener below, so a tap on the row reports
        // the same way as a tap on the box.
        holder.itemView.setOnClickListener(View.OnClickListener { view ->
            holder.checkBox!!.toggle()
        })

        holder.checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            val toggledItem = getItem(holder.bindingAdapterPosition) ?: return@setOnCheckedChangeListener

            if (isChecked) {
                listener.onItemSelected(toggledItem)
            } else {
                listener.onItemDeselected(toggledItem)
            }
        }


    }

    // Stores the list by reference without notifying the adapter, so rows that are already bound
    // show the new state only when they are rebound.
    fun setAssignees(assignees: MutableList<ProfileListItem>?) {
        this.assignees = assignees
    }
}
