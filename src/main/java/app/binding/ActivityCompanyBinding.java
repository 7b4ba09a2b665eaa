/*
 * Gives typed access to the company screen's views. The inflate methods always build
 * activity_company detached, attach it to the parent only when asked, and then hand the root to
 * bind. bind looks up the nine views by id in a fixed order and keeps them in final fields next to
 * the root, which it casts to a CoordinatorLayout. If any lookup finds nothing, no binding is made
 * and a NullPointerException names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.ixretec.ixretec.ui.profile.views.AboutCard;
import com.ixretec.ixretec.ui.profile.views.ContactCard;
import com.ixretec.ixretec.ui.profile.views.ContactListCard;
import com.ixretec.ixretec.ui.profile.views.OpeningHoursCard;

/**
 * Holds the views of activity_company: the toolbar, the profile's image, name and subtitle, and
 * its cards.
 */
@SuppressWarnings("ALL")
public final class ActivityCompanyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AboutCard aboutCard;

  @NonNull
  public final ContactCard contactCard;

  @NonNull
  public final ContactListCard membersCard;

  @NonNull
  public final OpeningHoursCard openingHoursCard;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileSubtitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, after all nine views were found, which is why every
   * field can be marked NonNull.
   */
  private ActivityCompanyBinding(@NonNull CoordinatorLayout rootView, @NonNull AboutCard aboutCard,
      @NonNull ContactCard contactCard, @NonNull ContactListCard membersCard,
      @NonNull OpeningHoursCard openingHoursCard, @NonNull ImageView profileImage,
      @NonNull TextView profileName, @NonNull TextView profileSubtitle,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aboutCard = aboutCard;
    this.contactCard = contactCard;
    this.membersCard = membersCard;
    this.openingHoursCard = openingHoursCard;
    this.profileImage = profileImage;
    this.profileName = profileName;
    this.profileSubtitle = profileSubtitle;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching: the root gets no layout params from a
   * parent, and the caller must add it to one.
   */
  @NonNull
  public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards lets the parent supply layout params
    // without the inflater attaching it, so bind always gets the layout's own root rather than the
    // parent. When attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The lookups run in field order, so only the first missing view is reported: with both
    // contact_card and toolbar absent, the message names contact_card.
    missingId: {
      id = R.id.about_card;
      AboutCard aboutCard = ViewBindings.findChildViewById(rootView, id);
      if (aboutCard == null) {
        break missingId;
      }

      id = R.id.contact_card;
      ContactCard contactCard = ViewBindings.findChildViewById(rootView, id);
      if (contactCard == null) {
        break missingId;
      }

      id = R.id.members_card;
      ContactListCard membersCard = ViewBindings.findChildViewById(rootView, id);
      if (membersCard == null) {
        break missingId;
      }

      id = R.id.opening_hours_card;
      OpeningHoursCard openingHoursCard = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursCard == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_subtitle;
      TextView profileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (profileSubtitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be the layout's CoordinatorLayout; any other view type throws
      // ClassCastException here.
      return new ActivityCompanyBinding((CoordinatorLayout) rootView, aboutCard, contactCard,
          membersCard, openingHoursCard, profileImage, profileName, profileSubtitle, progressBar,
          toolbar);
    }
    // Turns the numeric id into its name, written as package:id/toolbar, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
