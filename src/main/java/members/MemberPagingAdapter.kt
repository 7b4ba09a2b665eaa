/*
 * Binds paged members into member rows. Diff treats rows as the same member by areIdsEqual and as
 * unchanged by areContentsEqual, so a new page redraws only the rows that differ. A tap opens
 * CompanyActivity with the member's id under the account or company extra.
 */
package members

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.ui.profile.CompanyActivity
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile

/**
 * A paged list of members in the rows of [MemberViewHolders]; a tap opens the member's profile.
 */
class MemberPagingAdapter(private val context: Context) :
    PagingDataAdapter<ProfileListItem, MemberViewHolders.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolders.ViewHolder =
        MemberViewHolders.create(R.layout.item_member, parent)

    override fun onBindViewHolder(holder: MemberViewHolders.ViewHolder, position: Int) {
        // getItem gives null while the member's page is not loaded yet, and then the row is left
        // unbound.
        val item = getItem(position) ?: return
        holder.titleView.text = HtmlUtils.fromHtml(item.title)
        holder.subtitleView.text = HtmlUtils.fromHtml(item.subtitle ?: item.subtitleCreator?.invoke())
        Profile.loadProfileItem(context, item, holder.logoView, Profile.Size.SMALL)
        holder.itemLayout.setOnClickListener {
            // Every profile type other than ACCOUNT is opened as a company.
            val extra = if (item.profileType == ProfileListItem.TYPE.ACCOUNT) CompanyActivity.EXTRA_ACCOUNT_ID else CompanyActivity.EXTRA_COMPANY_ID
            context.startActivity(Intent(context, CompanyActivity::class.java).putExtra(extra, item.id))
        }
    }

    private object Diff : DiffUtil.ItemCallback<ProfileListItem>() {
        override fun areItemsTheSame(oldItem: ProfileListItem, newItem: ProfileListItem) = oldItem.areIdsEqual(newItem)

        override fun areContentsTheSame(oldItem: ProfileListItem, newItem: ProfileListItem) = oldItem.areContentsEqual(newItem)
    }
}
