/*
 * Keeps typed handles to the children of booking_bookable_card. bind looks up each child under the
 * given root by id and builds the binding only when all six are found. Otherwise it throws a
 * NullPointerException naming the first view it missed.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Handles for booking_bookable_card, a bookable as a card. It is only included, so it has no
 * inflate method.
 */
public final class BookableCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as a plain View, so callers get no subclass methods from it.
   */
  @NonNull
  public final View bookableInfo;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout slotGroup;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only way in, so no field is ever null.
   */
  private BookableCardBinding(@NonNull MaterialCardView rootView, @NonNull View bookableInfo,
      @NonNull ImageView categoryIcon, @NonNull TextView categoryName, @NonNull ImageView
      coverImage, @NonNull LinearLayout slotGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.bookableInfo = bookableInfo;
    this.categoryIcon = categoryIcon;
    this.categoryName = categoryName;
    this.coverImage = coverImage;
    this.slotGroup = slotGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be the card itself, since it becomes the root and is cast to
   * MaterialCardView.
   */
  @NonNull
  public static BookableCardBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so with both cover_image and title
      // gone the error names cover_image.
      id = R.id.bookable_info;
      View bookableInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookableInfo == null) {
        break missingId;
      }

      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.slot_group;
      LinearLayout slotGroup = ViewBindings.findChildViewById(rootView, id);
      if (slotGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new BookableCardBinding((MaterialCardView) rootView, bookableInfo, categoryIcon,
          categoryName, coverImage, slotGroup, title);
    }
    // The id left in id is the missing view's, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
