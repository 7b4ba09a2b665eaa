package com.ixretec.ixretec.ui.forms

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.notifications.NotificationSettings
import javax.inject.Inject

/**
 * Hosts nav_forms: the request forms of one service and their submissions. The starting extras
 * (serviceId) become the graph's arguments; a notification opens a submission through a deep link
 * into the same graph.
 */
class RequestFormsActivity : RequestFormsBaseActivity() {

    /**
     * Clears the notification that opened a screen once that screen shows.
     */
    @Inject
    lateinit var notificationSettings: NotificationSettings

    /**
     * Usable only after setContentView, because the nav host fragment comes from that layout.
     */
    private val navController: NavController by lazy {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_forms)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        navController.setGraph(R.navigation.nav_forms, intent.extras)
        NavigationUI.setupActionBarWithNavController(this, navController)
        navController.addOnDestinationChangedListener { _, _, arguments -> notificationSettings.onNavigate(arguments) }
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
