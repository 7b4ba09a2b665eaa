/*
 * Wraps an inflated card whose root is a LinearLayout and exposes its open label, two
 * TableLayouts, the hours comment and a header text as typed fields. inflate() builds the card
 * layout without attaching it, optionally adds it to parent and calls bind(). bind() looks up the
 * five ids in order and throws a NullPointerException naming the first missing one. Nothing here
 * adds rows to the tables; they hold only what the layout defines until a caller fills them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of card_opening_hours: whether the company is open now, the weekly hours, their
 * comment and the special hours with their header.
 */
@SuppressWarnings("ALL")
public final class OpeningHoursCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardHoursSpecialHeader;

  @NonNull
  public final TextView hoursComment;

  @NonNull
  public final TableLayout hoursTable;

  @NonNull
  public final TextView openLabel;

  @NonNull
  public final TableLayout specialHoursTable;

  private OpeningHoursCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardHoursSpecialHeader, @NonNull TextView hoursComment,
      @NonNull TableLayout hoursTable, @NonNull TextView openLabel,
      @NonNull TableLayout specialHoursTable) {
    this.rootView = rootView;
    this.cardHoursSpecialHeader = cardHoursSpecialHeader;
    this.hoursComment = hoursComment;
    this.hoursTable = hoursTable;
    this.openLabel = openLabel;
    this.specialHoursTable = specialHoursTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpeningHoursCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException;
    // otherwise parent is used only for layout params.
    View root = inflater.inflate(R.layout.card_opening_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpeningHoursCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Example: if hours_table is missing, the header and comment were found, id holds
    // R.id.hours_table at the break, and open_label and special_hours_table are never looked up.
    missingId: {
      id = R.id.card_hours_special_header;
      TextView cardHoursSpecialHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHoursSpecialHeader == null) {
        break missingId;
      }

      id = R.id.hours_comment;
      TextView hoursComment = ViewBindings.findChildViewById(rootView, id);
      if (hoursComment == null) {
        break missingId;
      }

      id = R.id.hours_table;
      TableLayout hoursTable = ViewBindings.findChildViewById(rootView, id);
      if (hoursTable == null) {
        break missingId;
      }

      id = R.id.open_label;
      TextView openLabel = ViewBindings.findChildViewById(rootView, id);
      if (openLabel == null) {
        break missingId;
      }

      id = R.id.special_hours_table;
      TableLayout specialHoursTable = ViewBindings.findChildViewById(rootView, id);
      if (specialHoursTable == null) {
        break missingId;
      }

      // The three TextViews share a type, and so do the two TableLayouts, so a swapped argument
      // here would still compile; the order must match the constructor.
      return new OpeningHoursCardBinding((LinearLayout) rootView, cardHoursSpecialHeader,
          hoursComment, hoursTable, openLabel, specialHoursTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
