/*
 * Shows a group screen that the view model fills from two paging streams and one title source.
 * Companies come first and people after them, in one list. The activity starts loading only after
 * all three are observed.
 */
package com.ixretec.ixretec.ui.group

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.ui.profile.BaseCompanyActivity
import com.ixretec.ixretec.util.HtmlUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import members.MemberPagingAdapter

/**
 * A group of a community (extras communityId and groupId), such as the targets of a message: its
 * name, its companies and its people. A tap on a member opens its profile.
 */
class GroupActivity : BaseCompanyActivity() {

    /**
     * By viewModels scopes it to this activity, so it and its streams survive a configuration
     * change.
     */
    private val viewModel: GroupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each paging stream needs its own adapter; ConcatAdapter lists all company rows before
        // the people rows.
        val companies = MemberPagingAdapter(this)
        val people = MemberPagingAdapter(this)
        findViewById<RecyclerView>(R.id.member_list).adapter = ConcatAdapter(companies, people)

        // The title changes only when data is present, so a loading or failed result keeps the
        // previous title.
        viewModel.quickListData.observe(this) { r -> r.data?.let { title = HtmlUtils.fromHtml(it.name) } }
        // collectLatest cancels a running submitData when newer paging data arrives, and
        // lifecycleScope stops collecting when the activity is destroyed.
        lifecycleScope.launch { viewModel.companyResults.collectLatest { companies.submitData(it) } }
        lifecycleScope.launch { viewModel.accountResults.collectLatest { people.submitData(it) } }
        // Both extras are required; a missing one throws a NullPointerException here.
        viewModel.selectQuickList(intent.getStringExtra(EXTRA_COMMUNITY_ID)!!, intent.getStringExtra(EXTRA_GROUP_ID)!!, true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing returns to whichever screen started this one, instead of a fixed parent.
        finish()
        return true
    }

    companion object {
        const val EXTRA_COMMUNITY_ID = "communityId"
        const val EXTRA_GROUP_ID = "groupId"
    }
}
