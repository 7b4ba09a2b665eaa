/*
 * Binds a merged contact card layout to fields. There is no inflate, so the card inflates
 * card_contact into itself and passes itself to bind. bind finds twelve children in field order,
 * from the four social buttons through the mail, phone, remark and web views to the social media
 * wrapper, and throws on the first one absent. The mail, phone and web texts each come with their
 * LinearLayout wrapper as a separate field, so a text and the row around it can be handled apart.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views that card_contact merges into a ContactCard: the remark, phone, e-mail and
 * website rows and the social media buttons.
 */
@SuppressWarnings("ALL")
public final class ContactCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * All four social buttons are required by bind, so the layout must contain each of them even
   * when some are not shown.
   */
  @NonNull
  public final MaterialButton btnFacebook;

  @NonNull
  public final MaterialButton btnInstagram;

  @NonNull
  public final MaterialButton btnLinkedin;

  @NonNull
  public final MaterialButton btnTwitter;

  @NonNull
  public final TextView contactMail;

  /**
   * The row around contactMail; phone and web have the same text and wrapper pairing.
   */
  @NonNull
  public final LinearLayout contactMailWrapper;

  @NonNull
  public final TextView contactPhone;

  @NonNull
  public final LinearLayout contactPhoneWrapper;

  /**
   * The only text view bound without a wrapper field of its own.
   */
  @NonNull
  public final TextView contactRemark;

  @NonNull
  public final TextView contactWeb;

  @NonNull
  public final LinearLayout contactWebWrapper;

  /**
   * Looked up last, so it is reported only when every other child was found.
   */
  @NonNull
  public final LinearLayout socialMediaWrapper;

  /**
   * Thirteen arguments in field order, passed by position. Several share a type, so swapping two
   * TextViews or two LinearLayouts in a call would still compile but bind the wrong views.
   */
  private ContactCardBinding(@NonNull CardView rootView, @NonNull MaterialButton btnFacebook,
      @NonNull MaterialButton btnInstagram, @NonNull MaterialButton btnLinkedin,
      @NonNull MaterialButton btnTwitter, @NonNull TextView contactMail,
      @NonNull LinearLayout contactMailWrapper, @NonNull TextView contactPhone,
      @NonNull LinearLayout contactPhoneWrapper, @NonNull TextView contactRemark,
      @NonNull TextView contactWeb, @NonNull LinearLayout contactWebWrapper,
      @NonNull LinearLayout socialMediaWrapper) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnInstagram = btnInstagram;
    this.btnLinkedin = btnLinkedin;
    this.btnTwitter = btnTwitter;
    this.contactMail = contactMail;
    this.contactMailWrapper = contactMailWrapper;
    this.contactPhone = contactPhone;
    this.contactPhoneWrapper = contactPhoneWrapper;
    this.contactRemark = contactRemark;
    this.contactWeb = contactWeb;
    this.contactWebWrapper = contactWebWrapper;
    this.socialMediaWrapper = socialMediaWrapper;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The order of these lookups decides which id the error names. Example: a layout missing both
    // btn_facebook and social_media_wrapper reports btn_facebook.
    missingId: {
      id = R.id.btn_facebook;
      MaterialButton btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_instagram;
      MaterialButton btnInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btn_linkedin;
      MaterialButton btnLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkedin == null) {
        break missingId;
      }

      id = R.id.btn_twitter;
      MaterialButton btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      // contact_mail is checked before its wrapper, so a layout missing both reports contact_mail.
      id = R.id.contact_mail;
      TextView contactMail = ViewBindings.findChildViewById(rootView, id);
      if (contactMail == null) {
        break missingId;
      }

      id = R.id.contact_mail_wrapper;
      LinearLayout contactMailWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactMailWrapper == null) {
        break missingId;
      }

      id = R.id.contact_phone;
      TextView contactPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactPhone == null) {
        break missingId;
      }

      id = R.id.contact_phone_wrapper;
      LinearLayout contactPhoneWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneWrapper == null) {
        break missingId;
      }

      // contact_remark sits between the phone and web lookups, so a missing remark hides whether
      // the web views exist.
      id = R.id.contact_remark;
      TextView contactRemark = ViewBindings.findChildViewById(rootView, id);
      if (contactRemark == null) {
        break missingId;
      }

      id = R.id.contact_web;
      TextView contactWeb = ViewBindings.findChildViewById(rootView, id);
      if (contactWeb == null) {
        break missingId;
      }

      id = R.id.contact_web_wrapper;
      LinearLayout contactWebWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactWebWrapper == null) {
        break missingId;
      }

      id = R.id.social_media_wrapper;
      LinearLayout socialMediaWrapper = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaWrapper == null) {
        break missingId;
      }

      // Reached only when all twelve children were found; a root that is not a CardView throws
      // ClassCastException here.
      return new ContactCardBinding((CardView) rootView, btnFacebook, btnInstagram, btnLinkedin,
          btnTwitter, contactMail, contactMailWrapper, contactPhone, contactPhoneWrapper,
          contactRemark, contactWeb, contactWebWrapper, socialMediaWrapper);
    }
    // id holds the first missing child in lookup order. getResourceName turns it into the full
    // name, such as package:id/contact_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
