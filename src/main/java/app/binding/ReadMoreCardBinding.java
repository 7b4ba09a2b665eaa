/*
 * Binds a card that holds one expandable text view: inflate builds the card layout, and bind finds
 * the description by id and then casts the root to MaterialCardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretec.ixretec.view.ExpandableTextView;
import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("ALL")
public final class ReadMoreCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ExpandableTextView description;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final MaterialCardView card;

  private ReadMoreCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ExpandableTextView description, @NonNull MaterialCardView card) {
    this.rootView = rootView;
    this.description = description;
    this.card = card;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadMoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the result is the card itself; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.card_read_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadMoreCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.description;
      // This is the only required child; when it is absent, bind throws with the resource name of
      // description in the message.
      ExpandableTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root of another type passes the description check
      // and then throws ClassCastException.
      MaterialCardView card = (MaterialCardView) rootView;

      return new ReadMoreCardBinding((MaterialCardView) rootView, description, card);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
