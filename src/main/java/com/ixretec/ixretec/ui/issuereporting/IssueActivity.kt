/*
 * Hosts the issue reporting navigation graph. onCreate turns a view link's last path segment, or
 * otherwise the intent extras, into the graph's start arguments. setupNavigation picks the issue
 * list as start destination when no message id is present and wires the toolbar to the controller.
 * Each destination change is reported to the notification settings and re-shows a hidden app bar.
 */
package com.ixretec.ixretec.ui.issuereporting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.ixretec.ixretec.notifications.NotificationSettings
import com.ixretec.ixretec.ui.messages.MessageFragment
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import app.binding.IssueBinding
import javax.inject.Inject
import views.ViewUtils

@AndroidEntryPoint
class IssueActivity: IssueReportingBaseActivity() {

    /**
     * Only read on the main thread, so no locking is used.
     */
    private val binding: IssueBinding by lazy(LazyThreadSafetyMode.NONE) {
        IssueBinding.inflate(layoutInflater)
    }

    /**
     * Resolved on first use, which onCreate reaches only after setContentView has added the host
     * fragment.
     */
    private val navController: NavController by lazy {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController
    }

    @Inject
    lateinit var notificationHandler: NotificationSettings

    @Inject
    lateinit var analytics: FirebaseAnalytics

    private lateinit var appBarConfiguration: AppBarConfiguration

    private fun setupNavigation(args: Bundle?) {
        val graph = navController.navInflater.inflate(R.navigation.nav_issues)
        // Without an issue to show (started from the launcher's menu), the issue list is shown. A
        // notification's deep link carries the issue in its own extras.
        if (args?.getString("messageId") == null && args?.getBundle(NavController.KEY_DEEP_LINK_EXTRAS)?.getString("messageId") == null) graph.setStartDestination(R.id.issueReportingFragment)
        navController.setGraph(graph, args)
        appBarConfiguration = AppBarConfiguration.Builder().build()
        setSupportActionBar(binding.appbar.toolbar)
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        // Registered after the graph is set, so it also fires for the start destination.
        navController.addOnDestinationChangedListener { controller, destination, arguments -> onDestinationChanged(this, controller, destination, arguments) }
    }

    /**
     * If the app bar was hidden, it is shown again, made to scroll away and re-enter on any upward
     * scroll, and made the action bar again.
     */
    private fun onDestinationChanged(activity: IssueActivity, controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.notificationHandler.onNavigate(arguments)

        if (activity.binding.appbar.appbar.visibility == View.GONE) {
            ViewUtils.show(activity.binding.appbar.appbar)
            val layoutParams = activity.binding.appbar.toolbar.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            activity.setSupportActionBar(activity.binding.appbar.toolbar)
        }

    }

    /**
     * When the graph has nothing to pop and this is the task's only activity, the parent activity
     * is started so Up does not leave the app.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) {
            return true
        } else if (this.isTaskRoot) {
            startActivity(parentActivityIntent)
            finish()
            return true
        }
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data!!
            // A link ending in "/42" gives messageId "42". A link with no path segments gives
            // null, which falls back to the issue list.
            setupNavigation(bundleOf( "messageId" to data.lastPathSegment, "origin" to MessageFragment.Origin.DIRECT_LINK))
        } else {
            setupNavigation(intent.extras)
        }
    }


}
