package com.ixretec.ixretec.ui.issuereporting

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.ui.main.MainActivity
import org.junit.Assert.assertEquals
import kotlinx.coroutines.launch
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class IssueJobsTest {

    @get:Rule
    val signedIn = SignedIn("carla@parkmanagement.test", "carla-pass")
    private val app = signedIn.app

    private fun openList(): IssueActivity {
        val intent = Intent(app, IssueActivity::class.java)
        return Robolectric.buildActivity(IssueActivity::class.java, intent).setup().get()
    }

    @Test
    fun theListShowsTheIssues() {
        val issues = openList()
        val pager = issues.findViewById<ViewPager2>(R.id.view_pager)
        signedIn.idleUntil { (issues.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        val host = issues.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val f = host.childFragmentManager.fragments
        println("DBG fragments=" + f + " children=" + f.map { it.childFragmentManager.fragments })
        println("DBG pager=" + pager + " count=" + pager?.adapter?.itemCount + " h=" + pager?.height)
        println("DBG filterEnabled=" + issues.findViewById<android.view.View>(R.id.filter_button).isEnabled)
        val vm = androidx.lifecycle.ViewModelProvider(f[0])[IssueReportingViewModel::class.java]
        println("DBG vmfilters=" + vm.filters.value + " hasFilters=" + vm.filters.value.hasFilters())
        f.flatMap { it.childFragmentManager.fragments }.forEach { c -> println("DBG state=" + c.lifecycle.currentState + " view=" + c.viewLifecycleOwner.lifecycle.currentState) }
        var got: Any? = null
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { vm.issues.collect { got = it } }
        signedIn.idleUntil(3000) { got != null }
        println("DBG got=" + got)
        val db = com.ixretec.ixretec.di.AppComponent::class.java.getDeclaredField("databaseProvider").let { it.isAccessible = true; (it.get((app as com.ixretec.ixretec.App).generatedComponent()) as dagger.internal.Factory<com.ixretec.ixretec.db.IxretecDatabase>).get() }
        val res = kotlinx.coroutines.runBlocking { db.issueDao().getIssuesByOwnership(false).load(androidx.paging.PagingSource.LoadParams.Refresh(null, 20, false)) }
        println("DBG pagingsource=" + res); (res as? androidx.paging.PagingSource.LoadResult.Error)?.throwable?.printStackTrace(System.out)
        println("DBG server=" + signedIn.get("communities/heusden/issues?mine=false&page=1&items_per_page=20&include=permissions").toString().take(300))
        f.flatMap { it.childFragmentManager.fragments }.forEach { c -> val a = c.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as IssueReportingAdapter; a.addLoadStateListener { println("DBG ls=" + it) }; signedIn.idleUntil(1500) { false }; a.refresh(); signedIn.idleUntil(3000) { false }; println("DBG snap=" + a.snapshot().size) }
        f.flatMap { it.childFragmentManager.fragments }.forEach { c -> val rv = c.view?.findViewById<RecyclerView>(R.id.recycler_view); println("DBG rv=" + rv?.adapter?.itemCount + " " + (c as? IssueListFragment)?.listType) }
        assertEquals(3, issues.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
