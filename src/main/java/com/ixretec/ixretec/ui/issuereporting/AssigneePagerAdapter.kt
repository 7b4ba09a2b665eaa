/*
 * Fills a ViewPager with one inflated card per assignee, showing the account's avatar, its name
 * and whichever of email and phone exist. Tapping a card passes that assignee's account to
 * clickListener. Each page view is kept in viewCache under its position from instantiateItem until
 * destroyItem. getCurrentObject therefore returns the live view for a page, or null once the pager
 * has dropped it.
 */
package com.ixretec.ixretec.ui.issuereporting

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Assignee
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.HtmlUtils.fromHtml
import com.chainelsbv.ixretec.heusden.R
import util.GetCurrentObjectViewPager
import views.hide

class AssigneePagerAdapter(
    private val context: Context,
    private val assignees: List<Assignee>,
    private val clickListener: (Account) -> Unit
) : PagerAdapter(), GetCurrentObjectViewPager {

    private val viewCache = SparseArray<Any>()

    override fun getCurrentObject(index: Int): Any? {
        return viewCache.get(index)
    }

    private fun onAssigneeClick(view: View, assignee: Assignee) {
        // The clicked view is ignored; only the assignee's account is passed on.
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
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // the right match.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val assignee = assignees[position]
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent because container.addView attaches it below. Each page gets a
        // fresh view, so a field hidden for one assignee never carries over to another.
        val view = inflater.inflate(R.layout.issue_user_view, null)

        view.setOnClickListener { clickedView ->
            onAssigneeClick(clickedView, assignee)
        }

        with(view) {
            Profile.loadAccountAvatar(this@AssigneePagerAdapter.context, assignee.account, findViewById<ImageView>(R.id.imageViewReporterLogo), Profile.Size.MEDIUM)
            findViewById<TextView>(R.id.textViewReporterName).text = fromHtml(assignee.account.name)
            // The elvis branch runs when either contact or email is null; an empty email string is
            // still set and shown.
            assignee.account.contact?.email?.let {
                findViewById<TextView>(R.id.textViewReporterEmail).text = fromHtml(it)
            } ?: findViewById<TextView>(R.id.textViewReporterEmail).hide()

            assignee.account.contact?.phone?.let {
                findViewById<TextView>(R.id.textViewReporterPhone).text = fromHtml(it)
            } ?: findViewById<TextView>(R.id.textViewReporterPhone).hide()
        }

        container.addView(view)
        viewCache.put(position, view)
        return view
    }
}
