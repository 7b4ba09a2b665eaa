package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for bookable_slot, one free slot of a bookable. It is only included, so it has no
 * inflate method.
 */
public final class BookableSlotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView slot;

  private BookableSlotBinding(@NonNull LinearLayout rootView, @NonNull TextView slot) {
    this.rootView = rootView;
    this.slot = slot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookableSlotBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    missingId: {
      id = R.id.slot;
      TextView slot = ViewBindings.findChildViewById(rootView, id);
      if (slot == null) {
        break missingId;
      }

      return new BookableSlotBinding((LinearLayout) rootView, slot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
