/*
 * Shows the about screen: it inflates the layout, sets the toolbar with an up button, fills in the
 * version text and logs two analytics events on creation. The terms link is rebuilt whenever the
 * account view model's current community changes, pointing to a community-specific page when one
 * is set and a general page otherwise.
 */
package com.ixretec.ixretec.ui.help

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.ui.main.AccountViewModel
import com.ixretec.ixretec.util.getFormattedText
import com.chainelsbv.ixretec.heusden.R
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.ActivityAboutBinding
import views.hide
import views.show

class AboutActivity : BaseAboutActivity() {
    /**
     * viewModels gives a lazy, activity-scoped instance that the getter below resolves on first
     * use.
     */
    private val accountViewModelProvider = viewModels<AccountViewModel>()
    val accountViewModel: AccountViewModel
        get() = accountViewModelProvider.value

    private fun bindTermsLink(aboutActivity: AboutActivity, binding: ActivityAboutBinding, entity: CommunityEntity?) {
        val termsUrl = entity?.let {
            "https://${aboutActivity.getString(R.string.ixretec_url)}/${entity.id}/terms"
        } ?: "https://${aboutActivity.getString(R.string.ixretec_url)}/terms"
        binding.terms.apply {
            text = aboutActivity.getFormattedText(R.string.terms_and_conditions, termsUrl)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.toolbarLayout.toolbar)
        }

        // This is non-null only because setSupportActionBar ran just above.
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        binding.version.text = getString(R.string.version, "3.24.2")
        // With the activity as owner, the link is rebound on every community change and
        // observation stops when the activity is destroyed.
        accountViewModel.currentCommunity.observe(this) { entity -> bindTermsLink(aboutActivity = this, binding = binding, entity = entity) }

        FirebaseAnalytics.getInstance(applicationContext).apply {
            logEvent("screen_view", bundleOf("screen_name" to "about"))
            logEvent("view_about", null)
        }

        if ("sampletown" == "prod" || "sampletown" == "demo") {
            binding.poweredByGroup.show()
        } else {
            binding.poweredByGroup.hide()
        }
    }

    /**
     * The toolbar up button acts as a back press; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returning true shows the menu without inflating any items.
     */
    override fun onCreateOptionsMenu(menu: Menu) = true
}
