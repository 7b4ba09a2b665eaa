/*
 * Hosts the login navigation graph in my_nav_host_fragment, applying the sign-up theme before
 * inflating the layout. finish and onActivityResult both forward to the first child fragment of
 * the nav host. finish lets a LoginFragment send its authenticator result before the activity
 * closes, and onActivityResult passes results on to that fragment.
 */
package com.ixretec.ixretec.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.navigation.Navigation
import com.chainelsbv.ixretec.heusden.R

class NewLoginActivity : LoginBaseActivity() {
    companion object {
        private val TAG = NewLoginActivity::class.java.simpleName
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.my_nav_host_fragment)
        return navController.navigateUp()
    }

    /**
     * Needs the nav host to exist and hold at least one child fragment, or the !! and get(0)
     * throw; a first child that is not a LoginFragment is skipped by the as? cast.
     */
    override fun finish() {
        (
            supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)
                ?.childFragmentManager!!.fragments.get(0) as? LoginFragment
            )?.sendResult()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)
            ?.childFragmentManager!!.fragments.get(0).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.Ixretec_Theme_TransparantStatus_SignUp)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
