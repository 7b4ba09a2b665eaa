/*
 * Card holding a header and a list of profile items shown through a MemberViewHolders adapter,
 * with item clicks forwarded to an AccountActionListener. The header text comes from the
 * ContactListCard_headerText XML attribute and is read before initView, so the inflated header can
 * use it; setHeaderText can override it later. setProfileItems hides the card when the list is
 * empty.
 */
package com.ixretec.ixretec.ui.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.ui.profile.AccountActionListener
import com.chainelsbv.ixretec.heusden.R
import app.binding.CompanyAccountsCardBinding
import members.MemberViewHolders
import members.ProfileItemClickListener
import views.ViewUtils

class ContactListCard : CardView {
    private lateinit var binding: CompanyAccountsCardBinding
    private var headerText: String? = null
    private lateinit var adapter: MemberViewHolders
    private var accountActionListener: AccountActionListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ContactListCard, 0, 0)
        try {
            headerText = a.getString(R.styleable.ContactListCard_headerText)
        } finally {
            a.recycle()
        }
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.card_company_accounts, this)

        binding = CompanyAccountsCardBinding.bind(this)
        // The click callback reads accountActionListener at click time, so a listener set after
        // construction still gets clicks, and clicks are dropped while it is null.
        adapter = MemberViewHolders(context, object : ProfileItemClickListener {
            override fun onItemClick(item: ProfileListItem, sharedElement: View) {
                accountActionListener?.onAccountClick(item, sharedElement)
            }
        })

        if (headerText != null) {
            binding.cardHeader.text = headerText
        }
        binding.accountsList.adapter = adapter
    }

    fun setAccountActionListener(listener: AccountActionListener?) {
        accountActionListener = listener
    }

    fun setHeaderText(text: String) {
        headerText = text;
        binding.cardHeader.text = headerText
    }

    fun setProfileItems(accounts: List<ProfileListItem>) {
        adapter.setItems(accounts)
        if (accounts.isEmpty()) {
            ViewUtils.hide(this)
        } else {
            ViewUtils.show(this)
        }
    }

    /**
     * The tag is passed to the adapter's filterByTag and must be a non-null String, because the
     * cast throws for anything else.
     */
    override fun setTag(tag: Any?) {
        super.setTag(tag)
        adapter.filterByTag(tag as String)
    }
}
