/*
 * Shows a contact block with remark, phone, email, website and social media buttons, driven by the
 * Contact passed to setContact. The constructor inflates and binds the layout first, and
 * setContact relies on binding being set. Each section is set in both branches, shown or hidden,
 * and absent social buttons have their listeners cleared, so calling setContact again with other
 * data leaves no stale text or clicks. Tapping a social button goes through openProfile, which
 * hands the profile URL to the system as a view intent.
 */
package com.ixretec.ixretec.ui.profile.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.ixretec.ixretec.api.model.Contact
import com.ixretec.ixretec.api.model.SocialMediaProfile
import com.ixretec.ixretec.util.HtmlUtils
import com.chainelsbv.ixretec.heusden.R
import app.binding.ContactCardBinding
import views.ViewUtils

class ContactCard : CardView {
    lateinit var binding: ContactCardBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.card_contact, this)
        binding = ContactCardBinding.bind(this)
    }

    /**
     * Builds an ACTION_VIEW intent from the profile's URL and starts it with the view's context;
     * the system chooses which app handles it.
     */
    private fun openProfile(profile: SocialMediaProfile) {
        val url: String = profile.getUrl()

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    /**
     * The card is shown when the contact exists and at least one of its five fields is non-null. A
     * null contact, or one with all five fields null, hides the whole card and skips every
     * section.
     */
    fun setContact(contact: Contact?) {
        // card is optional
        if (contact != null && (contact.email != null || contact.phone != null ||
                    contact.website != null || contact.remark != null || contact.socialMedia != null)) {
            ViewUtils.show(this)

            // remark
            // optional: hide if missing
            if (contact.remark == null) {
                ViewUtils.hide(binding.contactRemark)
            } else {
                ViewUtils.show(binding.contactRemark)
                binding.contactRemark.text = HtmlUtils.fromHtml(contact.remark)
            }

            // phone
            // optional: hide if missing
            if (contact.phone == null) {
                ViewUtils.hide(binding.contactPhoneWrapper)
            } else {
                ViewUtils.show(binding.contactPhoneWrapper)
                // From API 21 the number is formatted with "NL" as the default country ISO code,
                // so numbers without a country prefix follow that country's rules; older versions
                // use the single-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    binding.contactPhone.text = PhoneNumberUtils.formatNumber(contact.phone, "NL")
                } else {
                    binding.contactPhone.text = PhoneNumberUtils.formatNumber(contact.phone)
                }
            }

            // email
            // optional: hide if missing
            if (contact.email == null) {
                ViewUtils.hide(binding.contactMailWrapper)
            } else {
                ViewUtils.show(binding.contactMailWrapper)
                binding.contactMail.text = contact.email
            }

            // website
            if (contact.website == null) {
                ViewUtils.hide(binding.contactWebWrapper)
            } else {
                ViewUtils.show(binding.contactWebWrapper)
                binding.contactWeb.text = HtmlUtils.fromHtml(contact.website)
            }

            // social media
            val socialMedia = contact.socialMedia
            // The wrapper shows whenever socialMedia is non-null, even if all four profiles inside
            // are null and every button ends up hidden.
            if (socialMedia != null) {
                ViewUtils.show(binding.socialMediaWrapper)
                // facebook
                if (socialMedia.facebook != null) {
                    ViewUtils.show(binding.btnFacebook)
                    binding.btnFacebook.setOnClickListener { openProfile(socialMedia.facebook) }
                } else {
                    // Clearing the listener before hiding keeps a click handler from a previous
                    // contact from surviving on a reused card.
                    binding.btnFacebook.setOnClickListener(null)
                    ViewUtils.hide(binding.btnFacebook)
                }

                if (socialMedia.instagram != null) {
                    ViewUtils.show(binding.btnInstagram)
                    binding.btnInstagram.setOnClickListener { openProfile(socialMedia.instagram) }
                } else {
                    binding.btnInstagram.setOnClickListener(null)
                    ViewUtils.hide(binding.btnInstagram)
                }

                if (socialMedia.twitter != null) {
                    ViewUtils.show(binding.btnTwitter)
                    binding.btnTwitter.setOnClickListener { openProfile(socialMedia.twitter) }
                } else {
                    binding.btnTwitter.setOnClickListener(null)
                    ViewUtils.hide(binding.btnTwitter)
                }

                if (socialMedia.linkedin != null) {
                    ViewUtils.show(binding.btnLinkedin)
                    binding.btnLinkedin.setOnClickListener { openProfile(socialMedia.linkedin) }
                } else {
                    binding.btnLinkedin.setOnClickListener(null)
                    ViewUtils.hide(binding.btnLinkedin)
                }
            } else {
                ViewUtils.hide(binding.socialMediaWrapper)
            }
        } else {
            ViewUtils.hide(this)
        }
    }
}
