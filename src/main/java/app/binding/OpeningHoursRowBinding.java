/*
 * Wraps one inflated table row with a day label and an hours label as typed fields. inflate()
 * creates the row unattached, optionally adds it to parent and calls bind(). bind() looks up the
 * day label before the hours label and throws a NullPointerException naming the first id not
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of opening_hours_row: a day and its hours.
 */
@SuppressWarnings("ALL")
public final class OpeningHoursRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final TextView hoursLabel;

  private OpeningHoursRowBinding(@NonNull TableRow rootView, @NonNull TextView dayLabel,
      @NonNull TextView hoursLabel) {
    this.rootView = rootView;
    this.dayLabel = dayLabel;
    this.hoursLabel = hoursLabel;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static OpeningHoursRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attachToParent false, the row is only sized from parent; true with a
    // null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.opening_hours_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpeningHoursRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.day_label;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.hours_label;
      TextView hoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (hoursLabel == null) {
        break missingId;
      }

      return new OpeningHoursRowBinding((TableRow) rootView, dayLabel, hoursLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
