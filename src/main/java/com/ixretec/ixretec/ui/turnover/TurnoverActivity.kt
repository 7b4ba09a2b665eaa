package com.ixretec.ixretec.ui.turnover

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.binding.ActivityTurnoverBinding
import com.chainelsbv.ixretec.heusden.R

/**
 * Hosts nav_turnover: the turnover reports of the active company and one report. A notification
 * opens a report through a deep link into the same graph.
 */
class TurnoverActivity : TurnoverBaseActivity() {

    private lateinit var binding: ActivityTurnoverBinding

    /**
     * Usable only after setContentView, because the nav host fragment comes from that layout.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTurnoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appbar.toolbar)
        navController.setGraph(R.navigation.nav_turnover, intent.extras)
        NavigationUI.setupActionBarWithNavController(this, navController)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
