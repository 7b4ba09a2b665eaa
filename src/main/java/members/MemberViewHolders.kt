package members

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile

/**
 * A list of members (companies and accounts) with logo, title and subtitle; a tap goes to
 * [listener]. [create] makes the same rows for other member adapters.
 */
class MemberViewHolders(
    private val context: Context,
    private val listener: ProfileItemClickListener
) : RecyclerView.Adapter<MemberViewHolders.ViewHolder>() {

    private var allItems: List<ProfileListItem> = emptyList()
    private var items: List<ProfileListItem> = emptyList()
    private var tag: String = ""

    fun setItems(items: List<ProfileListItem>) {
        allItems = items
        applyFilter()
    }

    /**
     * Shows only the members that have [tag] among the comma-separated entries of their subtitle
     * (an account's positions, a company's industries), ignoring case. An empty tag shows all.
     */
    fun filterByTag(tag: String) {
        this.tag = tag.trim()
        applyFilter()
    }

    private fun applyFilter() {
        items = if (tag.isEmpty()) allItems else allItems.filter { item ->
            (item.subtitle ?: item.subtitleCreator?.invoke()).orEmpty()
                .split(',')
                .any { it.trim().equals(tag, ignoreCase = true) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        create(R.layout.item_member, parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = HtmlUtils.fromHtml(item.title)
        holder.subtitleView.text = HtmlUtils.fromHtml(item.subtitle ?: item.subtitleCreator?.invoke())
        Profile.loadProfileItem(context, item, holder.logoView, Profile.Size.SMALL)
        holder.itemLayout.setOnClickListener {
            listener.onItemClick(items[holder.bindingAdapterPosition], holder.logoView)
        }
    }

    /**
     * The views of one member row: member_logo, member_title and member_subtitle, and
     * member_check_box in checkable rows.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logoView: ImageView = view.findViewById(R.id.member_logo)
        val titleView: TextView = view.findViewById(R.id.member_title)
        val subtitleView: TextView = view.findViewById(R.id.member_subtitle)
        val itemLayout: View = view
        val checkBox: CheckBox? = view.findViewById(R.id.member_check_box)
    }

    companion object {
        /**
         * A row of [layout], which holds the views [ViewHolder] looks up.
         */
        fun create(@LayoutRes layout: Int, parent: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }
}
