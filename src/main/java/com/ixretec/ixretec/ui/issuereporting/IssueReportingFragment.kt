package com.ixretec.ixretec.ui.issuereporting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import issuefilter.FilterDialogFragment
import javax.inject.Inject
import navigation.NavigationController

/**
 * The issues of the community in two tabs, all issues and the user's own, which share one
 * [IssueReportingViewModel] and so one set of filters. The filter button opens the filter dialog
 * once the issue-reporting service, which the dialog needs, is loaded.
 */
class IssueReportingFragment : HiltFragment() {

    @Inject
    lateinit var analytics: FirebaseAnalytics

    @Inject
    lateinit var navigator: NavigationController

    /**
     * Owned by this fragment; the tabs and the filter dialog, its children, read it through
     * requireParentFragment().
     */
    private val viewModel: IssueReportingViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_issue_reporting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = IssueTabsAdapter(this)
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            // Tab 0 is all issues, as in IssueTabsAdapter.
            tab.setText(if (position == 0) R.string.issues_tab_all else R.string.issues_tab_mine)
        }.attach()

        val filterButton = view.findViewById<Button>(R.id.filter_button)
        filterButton.setOnClickListener {
            FilterDialogFragment.create().show(childFragmentManager, "filter_dialog")
        }
        viewModel.getActiveFilterCount().observe(viewLifecycleOwner) { count ->
            filterButton.text = if (count > 0) getString(R.string.filters_active, count) else getString(R.string.filters)
        }
        viewModel.service.observe(viewLifecycleOwner) { service ->
            filterButton.isEnabled = service?.data != null
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf("screen_name" to "issues"))
    }
}
