package com.ixretec.ixretec.ui.issuereporting

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Assignee
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.fromHtml
import com.chainelsbv.ixretec.heusden.R
import kotlinx.android.synthetic.main.issue_user_view.view.*
import views.ViewCacheOwner
import views.hide

/**
 * Shows one page per assignee. Tapping a page passes that assignee's account to clickListener.
 */
class AssigneePagerAdapter(
    private val context: Context,
    private val assignees: List<Assignee>,
    private val clickListener: (Account) -> Unit
) : PagerAdapter(), ViewCacheOwner {

    /**
     * Holds only the pages currently instantiated, keyed by position. destroyItem removes each
     * entry.
     */
    private val viewCache = SparseArray<Any>()

    override fun getCachedView(index: Int): Any? {
        return viewCache.get(index)
    }

    private fun onAssigneeClick(view: View, assignee: Assignee) {
        clickListener(assignee.account)
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        viewCache.remove(position)
        container.removeView(view as View)
    }

    override fun getCount(): Int {
        return assignees.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so reference identity is
        // enough.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val assignee = assignees[position]
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, then added to the container below.
        val view = inflater.inflate(R.layout.issue_user_view, null)

        view.setOnClickListener { clickedView ->
            onAssigneeClick(clickedView, assignee)
        }

        with(view) {
            Profile.loadAccountAvatar(this@AssigneePagerAdapter.context, assignee.account, imageViewReporterLogo, Profile.Size.MEDIUM)
            textViewReporterName.text = fromHtml(assignee.account.name)
            assignee.account.contact?.email?.let {
                textViewReporterEmail.text = fromHtml(it)
            } ?: textViewReporterEmail.hide()

            assignee.account.contact?.phone?.let {
                textViewReporterPhone.text = fromHtml(it)
            } ?: textViewReporterPhone.hide()
        }

        container.addView(view)
        viewCache.put(position, view)
        return view
    }
}
