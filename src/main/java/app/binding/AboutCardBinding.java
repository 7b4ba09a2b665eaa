/*
 * Binds a card's views by id: bind looks up the about text, the mission and the address under the
 * given root, in that order, and wraps them with the root cast to a CardView. The first id that is
 * not found stops the lookups and is named in a NullPointerException, so a binding exists only
 * with all three views set.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views that card_company_about merges into an AboutCard: the about text, the
 * mission and the address.
 */
@SuppressWarnings("ALL")
public final class AboutCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView aboutBody;

  @NonNull
  public final TextView aboutMission;

  @NonNull
  public final TextView addressLine;

  /**
   * Private, so bind, after finding every view, is the only way to get an instance.
   */
  private AboutCardBinding(@NonNull CardView rootView, @NonNull TextView aboutBody,
      @NonNull TextView aboutMission, @NonNull TextView addressLine) {
    this.rootView = rootView;
    this.aboutBody = aboutBody;
    this.aboutMission = aboutMission;
    this.addressLine = addressLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.about_body;
      TextView aboutBody = ViewBindings.findChildViewById(rootView, id);
      if (aboutBody == null) {
        break missingId;
      }

      id = R.id.about_mission;
      TextView aboutMission = ViewBindings.findChildViewById(rootView, id);
      if (aboutMission == null) {
        break missingId;
      }

      id = R.id.address_line;
      TextView addressLine = ViewBindings.findChildViewById(rootView, id);
      if (addressLine == null) {
        break missingId;
      }

      // The root must itself be a CardView, or this cast throws ClassCastException.
      return new AboutCardBinding((CardView) rootView, aboutBody, aboutMission, addressLine);
    }
    // The numeric id becomes its resource name, written as package:id/address_line, so the error
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
