/*
 * Shows a single profile screen for either a company or an account, depending on which extra is
 * set. The view model gives company, people and account streams, and a stream whose id extra is
 * missing never emits. Company data fills the about, address and opening-hours cards and lists the
 * company's people. Account data hides those cards, fills the contact card and lists the account's
 * companies. A tap on any listed member starts a new instance of this activity, so profiles stack
 * up on the back stack.
 */
package com.ixretec.ixretec.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import app.binding.ActivityCompanyBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.MemberAccount
import com.ixretec.ixretec.api.model.MemberCompanyEntity
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.memberlist.MemberListActivity
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import views.hide
import views.show

/**
 * The profile of a company (extra activeCompanyID): its logo and name, what it says about itself,
 * its address and opening hours, and its people. Or the profile of an account (activeAccountID):
 * its name, function, contact details and companies. A tap on a member opens its profile.
 */
class CompanyActivity : BaseCompanyActivity() {

    private val viewModel: CompanyViewModel by viewModels()
    private lateinit var binding: ActivityCompanyBinding

    /**
     * The extra is picked from the item's type: account items open with the account id, and any
     * other item opens with the company id.
     */
    private val memberListener = object : AccountActionListener {
        override fun onAccountClick(item: ProfileListItem, sharedElement: View) {
            val extra = if (item.profileType == ProfileListItem.TYPE.ACCOUNT) EXTRA_ACCOUNT_ID else EXTRA_COMPANY_ID
            startActivity(Intent(this@CompanyActivity, CompanyActivity::class.java).putExtra(extra, item.id))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.membersCard.setAccountActionListener(memberListener)

        // Company and account share one progress bar. Only the stream that matches the extra
        // emits, so only that one drives the bar.
        viewModel.company.observe(this) { r ->
            showLoading(r)
            r.data?.let { showCompany(it) }
        }
        // People load apart from the company, so the member list can fill before or after
        // showCompany sets its header.
        viewModel.people.observe(this) { r ->
            r.data?.let { people -> binding.membersCard.setProfileItems(people.map(::accountItem)) }
        }
        viewModel.account.observe(this) { r ->
            showLoading(r)
            r.data?.let { showAccount(it) }
        }
    }

    private fun showLoading(r: Resource<*>) {
        if (r.status == Resource.Status.LOADING) binding.progressBar.show() else binding.progressBar.hide()
    }

    private fun showCompany(entity: MemberCompanyEntity) {
        val company = entity.company
        title = HtmlUtils.fromHtml(company.name)
        binding.profileName.text = HtmlUtils.fromHtml(company.name)
        binding.profileSubtitle.text = company.addressLine
        Profile.loadCompanyLogo(this, company, binding.profileImage, Profile.Size.LARGE)
        binding.aboutCard.setAbout(company)
        binding.aboutCard.setAddress(company)
        binding.openingHoursCard.setAbout(company.about)
        // The contact card is for accounts only; showAccount fills it.
        binding.contactCard.hide()
        binding.membersCard.setHeaderText(getString(R.string.msgs_people))
    }

    private fun showAccount(account: MemberAccount) {
        title = account.name
        binding.profileName.text = account.name
        binding.profileSubtitle.text = account.function
        // Account profiles hide the company-only cards. The member card is reused to list the
        // account's companies.
        binding.aboutCard.hide()
        binding.openingHoursCard.hide()
        binding.contactCard.setContact(account.contact)
        binding.membersCard.setHeaderText(getString(R.string.msgs_companies))
        // Company items are typed from the company, so a tap on one opens a company profile
        // through memberListener.
        binding.membersCard.setProfileItems(account.companies.map { ProfileListItem.fromCompany(it) })
    }

    /**
     * Maps a member into a row typed ACCOUNT, so a tap opens it with the account id.
     */
    private fun accountItem(account: MemberAccount) = ProfileListItem(
        id = account.id,
        name = account.name,
        positionOrIndustries = account.function,
        image = account.image,
        type = ProfileListItem.TYPE.ACCOUNT
    )

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is added with id MENU_MEMBERS, which onOptionsItemSelected checks.
        menu.add(Menu.NONE, MENU_MEMBERS, Menu.NONE, R.string.msgs_members)
        return true
    }

    /**
     * The members of the community the profile belongs to.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item, such as home, goes to the default handling.
        if (item.itemId != MENU_MEMBERS) {
            return super.onOptionsItemSelected(item)
        }
        // This opens the same member list whichever profile is showing; no id is passed.
        startActivity(Intent(this, MemberListActivity::class.java))
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up just closes this instance, which returns to the profile underneath when several are
        // stacked.
        finish()
        return true
    }

    companion object {
        /**
         * CompanyViewModel reads these same keys from its SavedStateHandle, so callers must put
         * the id under one of them.
         */
        const val EXTRA_COMPANY_ID = "activeCompanyID"
        const val EXTRA_ACCOUNT_ID = "activeAccountID"
        private const val MENU_MEMBERS = 1
    }
}
