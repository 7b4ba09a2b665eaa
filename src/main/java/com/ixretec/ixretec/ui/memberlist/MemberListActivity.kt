/*
 * Shows two paged lists in one RecyclerView. A ConcatAdapter puts every company row before every
 * person row, and each part is fed by its own flow from the view model.
 */
package com.ixretec.ixretec.ui.memberlist

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.ui.profile.BaseCompanyActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import members.MemberPagingAdapter

/**
 * The members of the current community: its companies, then its people. A tap on a member opens
 * its profile.
 */
class MemberListActivity : BaseCompanyActivity() {

    private val viewModel: MemberListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.msgs_members)

        val companies = MemberPagingAdapter(this)
        val people = MemberPagingAdapter(this)
        findViewById<RecyclerView>(R.id.member_list).adapter = ConcatAdapter(companies, people)
        // collectLatest drops an unfinished submit of an older PagingData when a new one arrives;
        // both collections run until the activity is destroyed.
        lifecycleScope.launch { viewModel.companies.collectLatest { companies.submitData(it) } }
        lifecycleScope.launch { viewModel.members.collectLatest { people.submitData(it) } }
    }

    /**
     * Up only finishes this activity; it builds no parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
