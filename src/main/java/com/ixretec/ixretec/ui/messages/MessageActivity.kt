/*
 * Hosts the message screens in a navigation graph and picks their start arguments. onCreate sets
 * up shared-element container transforms, inflates the layout, and builds start arguments from a
 * view-intent URI or from the launching extras. setupNavigation loads the graph with those
 * arguments, binds the toolbar and registers a listener. Each destination change goes through
 * onDestinationChanged, which passes the arguments to notificationHandler and brings back a hidden
 * app bar. The notificationHandler field must be assigned before onCreate reaches setupNavigation.
 */
package com.ixretec.ixretec.ui.messages

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import binding.ActivityMessageBinding
import com.ixretec.ixretec.notifications.NotificationSettings
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.google.firebase.analytics.FirebaseAnalytics
import views.show

class MessageActivity : BaseMessageActivity() {

    /**
     * Read in onDestinationChanged and onStart, so it must be assigned before setupNavigation
     * runs; reading an unassigned lateinit property throws.
     */
    lateinit var notificationHandler: NotificationSettings
    lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Created once, on first access in onCreate; mode NONE drops locking, which holds only while
     * every access stays on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMessageBinding.inflate(layoutInflater)
    }

    /**
     * Resolved lazily because the NavHostFragment exists only after setContentView has inflated
     * the layout.
     */
    private val navController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private fun setupNavigation(origExtras : Bundle?) {
        // The bundle becomes the start destination's arguments, so a link's messageId and origin
        // reach the first fragment.
        navController.setGraph(R.navigation.nav_message, origExtras)

        // Built with no top-level destinations, so the toolbar shows an Up arrow on every
        // destination, the start one included, and onSupportNavigateUp handles it there.
        appBarConfiguration = AppBarConfiguration.Builder()
            .build()
        setSupportActionBar(binding.appbar.toolbar)
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // Registered after setGraph; NavController calls a newly added listener at once for the
        // current destination, so onDestinationChanged also runs for the start screen.
        navController.addOnDestinationChangedListener(NavController.OnDestinationChangedListener { controller: NavController, destination: NavDestination, arguments: Bundle?
            ->
            onDestinationChanged(controller,destination,arguments)
        })

    }

    private fun onDestinationChanged(controller: NavController, dest : NavDestination, extras : Bundle?){

        notificationHandler.onNavigate(extras)

        // Only when the app bar is hidden: it is shown again, and its toolbar gets scroll and
        // enter-always flags, so it scrolls away with the content and comes back on any downward
        // scroll.
        if (binding.appbar.appbar.visibility == View.GONE) {
            binding.appbar.appbar.show()
            val params = binding.appbar.toolbar.layoutParams as AppBarLayout.LayoutParams
            @SuppressLint("WrongConstant")
            params.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            )
            setSupportActionBar(binding.appbar.toolbar)
        }


    }

    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) {
            return true
        } else if (isTaskRoot) {
            startActivity(parentActivityIntent)
            finish()
            return true
        }
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Must come before setContentView or the Window rejects it; the transforms below are also
        // set before super.onCreate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // Shared element callback matching the container transforms below
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())

        // Custom Enter transition
        val enterTransition = MaterialContainerTransform().apply {
            // Both transforms target only the swipe refresh layout: entering takes 350 ms,
            // returning takes 250 ms with an elevation shadow.
            addTarget(R.id.swipe_refresh_layout)
            duration = 350L
        }
        window.sharedElementEnterTransition = enterTransition

        // Custom return transition
        val returnTransition = MaterialContainerTransform().apply {
            addTarget(R.id.swipe_refresh_layout)
            duration = 250L
            setElevationShadowEnabled(true)
        }
        window.sharedElementReturnTransition = returnTransition

        // The shared-element enter transition waits until startPostponedEnterTransition is called.
        postponeEnterTransition()

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // A view intent gives the message id as the URI's last path segment, so a path ending in
        // segment 42 gives messageId "42"; a URI with no path segments gives null.
        if ( Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data!!
            val messageId = uri.lastPathSegment

            setupNavigation(bundleOf("messageId" to messageId, "origin" to MessageFragment.Origin.DIRECT_LINK))
        } else {
            // Otherwise the launching extras pass through unchanged as start arguments and may be
            // null.
            setupNavigation(intent.extras)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, with the intent the activity was launched with.
        notificationHandler.handleIntent( intent)
    }


    companion object {
    }
}
