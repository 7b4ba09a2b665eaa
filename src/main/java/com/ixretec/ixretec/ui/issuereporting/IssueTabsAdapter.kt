/*
 * Two-tab pager: position 0 shows the "allIssues" list, and any other position shows the
 * "myIssues" list.
 */
package com.ixretec.ixretec.ui.issuereporting

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class IssueTabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        // Must stay in step with the branches in createFragment.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            IssueListFragment.newInstance("allIssues")
        } else {
            IssueListFragment.newInstance("myIssues")
        }
    }

}
