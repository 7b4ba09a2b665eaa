/*
 * Binds a paged list of issues into rows, one IssueViewHolder per row, and forwards row taps to
 * the ActionListener with the tapped issue and its row view. Paging supplies items through getItem
 * and compares them with issueDiffCallback. Because holders are recycled, bind sets or clears
 * every view it touches: the status badge, account line, location with an optional pin icon, and
 * the creation date.
 */
package com.ixretec.ixretec.ui.issuereporting

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.api.model.IssueLocationType
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.util.ApprovalStateFormatter
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.HtmlUtils.fromHtml
import com.ixretec.ixretec.util.resolveAttribute
import com.chainelsbv.ixretec.heusden.R
import databinding.ItemIssueBinding
import dates.DateTimeFormats
import views.hide
import views.show

class IssueReportingAdapter(
    private val context: Context,
    private val actionListener: ActionListener
) : PagingDataAdapter<IssueV2, IssueReportingAdapter.IssueViewHolder>(issueDiffCallback) {

    override fun onBindViewHolder(viewHolder: IssueViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet; such a row keeps whatever
        // it was last bound to.
        getItem(position)?.let {
            viewHolder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        return IssueViewHolder(ItemIssueBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class IssueViewHolder(private val binding: ItemIssueBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener(::onRootClick)
        }

        private fun onRootClick(view: View) {
            // The issue is looked up when the tap happens rather than captured in bind, so a
            // rebound holder reports the issue it shows now.
            getItem(adapterPosition)?.let {
                actionListener.onIssueClicked(it, binding.root)
            }
        }

        fun bind(issue: IssueV2) = with(binding) {
            // The name is unique per issue, so a shared-element transition can target exactly this
            // row.
            ViewCompat.setTransitionName(root, "message_${issue.id}")
            Profile.loadCompanyLogo(root.context, issue.company, imageViewLogo, Profile.Size.MEDIUM)
            title.text = fromHtml(issue.title)
            textViewIssueNumber.text = issue.fullIssueNumber

            // The badge needs both a category that has a status and a non-null status. Otherwise
            // it becomes INVISIBLE, which keeps its space so the row layout does not shift.
            if (issue.category.hasStatus && issue.status != null) {
                textViewStatus.visibility = View.VISIBLE
                textViewStatus.text = ApprovalStateFormatter.getText(root.context, issue.status)
                // mutate() gives this badge its own drawable state, so recolouring it leaves the
                // other rows' badges, inflated from the same resource, as they are.
                (textViewStatus.background.mutate() as GradientDrawable).apply {

                    val color = ApprovalStateFormatter.getColor(root.context, issue.status)
                    setColor(color)
                    // Fill and the 1px stroke share one colour, so the border blends into the
                    // badge.
                    setStroke(1, color)
                    textViewStatus.background = this
                }
            } else {
                textViewStatus.visibility = View.INVISIBLE
            }

            // Account name A with company name C gives "A | C"; a blank account name gives just
            // "C".
            textViewAccount.text = if (issue.account.name.isNotBlank()) {
                fromHtml("${issue.account.name} | ${issue.company.name}")
            } else {
                fromHtml(issue.company.name)
            }

            // Location is shown only when a location type is set and the text is non-empty; if
            // either check fails, the view is hidden.
            if (issue.locationType != IssueLocationType.NONE && !issue.location.isNullOrEmpty()) {
                textViewTimeLocation.show()
                textViewTimeLocation.text = fromHtml(issue.location)

                if (issue.locationType == IssueLocationType.GPS) {
                    val drawable = AppCompatResources.getDrawable(this@IssueReportingAdapter.context, R.drawable.sc_pin)
                    val color = this@IssueReportingAdapter.context.resolveAttribute(android.R.attr.textColorSecondary)
                    // setCompoundDrawables uses the drawable's own bounds, which is why they are
                    // set by hand next. The !! throws if the resource cannot be loaded.
                    DrawableCompat.setTint(drawable!!, color)
                    // Pin icon is drawn at 60% of its intrinsic size
                    drawable.setBounds(0, 0,  (drawable.intrinsicWidth * 0.6).toInt() ,  (drawable.intrinsicHeight * 0.6).toInt())
                    // With a 40x40 intrinsic size, the pin is drawn at 24x24.
                    textViewTimeLocation.setCompoundDrawables(drawable, null, null, null)
                } else {
                    // Clears a pin left behind by a GPS issue that was previously bound to this
                    // recycled holder.
                    textViewTimeLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            } else {
                textViewTimeLocation.hide()
            }

            // A new formatter is built on every bind; the pattern gives day, month and four-digit
            // year separated by hyphens.
            val formatter = DateTimeFormats.formatter("dd-MM-yyyy")
            textViewDate.text = formatter.format(issue.createdAt)
        }
    }

    companion object {
        private val issueDiffCallback = object : DiffUtil.ItemCallback<IssueV2>() {
            // A matching id marks the same row, so paging moves or updates it instead of replacing
            // it; areContentsEqual then decides whether it is rebound.
            override fun areItemsTheSame(oldItem: IssueV2, newItem: IssueV2) = oldItem.areIdsEqual(newItem)
            override fun areContentsTheSame(oldItem: IssueV2, newItem: IssueV2) = oldItem.areContentsEqual(newItem)
        }
    }
}
