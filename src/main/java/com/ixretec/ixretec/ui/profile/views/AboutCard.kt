/*
 * Fills a card with a company's about text, mission and address line, all taken from the
 * FullCompany passed in. The constructor inflates and binds the layout, so binding is ready before
 * setAbout or setAddress runs. The two setters are independent and can be called in either order.
 * The card hides itself when there is neither a logo nor any about text.
 */
package com.ixretec.ixretec.ui.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.ixretec.ixretec.api.model.FullCompany
import com.ixretec.ixretec.util.HtmlUtils
import com.chainelsbv.ixretec.heusden.R
import app.binding.AboutCardBinding
import androidx.appcompat.content.res.AppCompatResources
import views.ViewUtils

class AboutCard : CardView {
    lateinit var binding: AboutCardBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.card_company_about, this)
        binding = AboutCardBinding.bind(this)
    }

    /**
     * Visibility is decided first: the card stays shown when a logo resource exists even if about
     * is null, and in that case no text is touched. Mission is toggled both ways, so a later call
     * with a null mission hides a mission set earlier.
     */
    fun setAbout(company: FullCompany?) {
        val about = company?.about
        if (company?.getLogoResource() == null && (about == null || (about.aboutText == null && about.mission == null))) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE

            if (about != null) {
                // only display body if not null
                if (about.aboutText != null) {
                    binding.aboutBody.text = HtmlUtils.fromHtml(about.aboutText)
                }

                // mission is optional, so don't display if null
                if (about.mission != null) {
                    binding.aboutMission.visibility = View.VISIBLE
                    binding.aboutMission.text = HtmlUtils.fromHtml(about.mission)
                } else {
                    binding.aboutMission.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Visibility of the line follows company.address, while its text and location icon follow
     * company.addressLine, so the two checks are made separately.
     */
    fun setAddress(company: FullCompany?) {
        // address is optional
        if (company?.address == null) {
            ViewUtils.hide(binding.addressLine)
        } else {
            ViewUtils.show(binding.addressLine)
        }

        val addressLine = company?.addressLine
        if (addressLine != null) {
            // An address line "Main 1" with city "Heusden" gives "Main 1, Heusden". Without a city
            // the text is the address line alone.
            val city = company?.address?.city
            binding.addressLine.text = if (city.isNullOrEmpty()) addressLine else StringBuilder(addressLine)
                .append(", ")
                .append(city)
                .toString()
            binding.addressLine.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, R.drawable.sc_location),
                    null,
                    null,
                    null
            )
        }
    }
}
