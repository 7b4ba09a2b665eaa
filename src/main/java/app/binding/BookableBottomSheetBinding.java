/*
 * Binds the bottom sheet that lists free slots of a bookable. Each of the three slot rows is an
 * included bookable_slot and gets its own BookableSlotBinding. bind works top to bottom and
 * creates each slot binding right after finding its container. A slot whose inner text is missing
 * therefore fails inside BookableSlotBinding.bind before the later slots are looked up.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for bookable_bottom_sheet: three free slots and the book button. It is only included,
 * so it has no inflate method.
 */
public final class BookableBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bookButton;

  /**
   * slot1, slot2 and slot3 share one layout and differ only by include id; each slot's text is
   * reached as slotN.slot.
   */
  @NonNull
  public final BookableSlotBinding slot1;

  @NonNull
  public final BookableSlotBinding slot2;

  @NonNull
  public final BookableSlotBinding slot3;

  private BookableBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull Button bookButton,
      @NonNull BookableSlotBinding slot1, @NonNull BookableSlotBinding slot2, @NonNull
      BookableSlotBinding slot3) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.slot1 = slot1;
    this.slot2 = slot2;
    this.slot3 = slot3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookableBottomSheetBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    missingId: {
      id = R.id.book_button;
      Button bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.slot1;
      // The include is found by its include id and then handed over whole as the root of the
      // nested binding.
      View slot1View = ViewBindings.findChildViewById(rootView, id);
      if (slot1View == null) {
        break missingId;
      }
      BookableSlotBinding slot1 = BookableSlotBinding.bind(slot1View);

      id = R.id.slot2;
      View slot2View = ViewBindings.findChildViewById(rootView, id);
      if (slot2View == null) {
        break missingId;
      }
      BookableSlotBinding slot2 = BookableSlotBinding.bind(slot2View);

      id = R.id.slot3;
      View slot3View = ViewBindings.findChildViewById(rootView, id);
      if (slot3View == null) {
        break missingId;
      }
      BookableSlotBinding slot3 = BookableSlotBinding.bind(slot3View);

      return new BookableBottomSheetBinding((LinearLayout) rootView, bookButton, slot1, slot2,
          slot3);
    }
    // Only ids from this layout reach here; a missing inner slot text is reported by
    // BookableSlotBinding.bind with its own message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
