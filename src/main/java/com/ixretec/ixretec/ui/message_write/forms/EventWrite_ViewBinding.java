package com.ixretec.ixretec.ui.message_write.forms;

import android.view.View;

import butterknife.Unbinder;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

import q2.c_2;

/**
 * Holds the form it filled so unbind can clear those same fields. One instance serves one bind and
 * unbind cycle.
 */
public final class EventWrite_ViewBinding implements Unbinder {
  private EventWrite target;

  /**
   * Fills all seven input fields of target from views under source, each typed as TextInputLayout.
   */
  public EventWrite_ViewBinding(EventWrite target, View source) {
    this.target = target;

    target.messageTitle =
        c_2.c(source, R.id.editTextMessagTitle, "field 'messageTitle'", TextInputLayout.class);
    target.locationText =
        c_2.c(source, R.id.editTextLocation, "field 'locationText'", TextInputLayout.class);
    target.videoUrlText =
        c_2.c(source, R.id.editTextVideoUrl, "field 'videoUrlText'", TextInputLayout.class);
    target.dateFromPicker =
        c_2.c(source, R.id.textViewDateFrom, "field 'dateFromPicker'", TextInputLayout.class);
    target.timeFromPicker =
        c_2.c(source, R.id.textViewTimeFrom, "field 'timeFromPicker'", TextInputLayout.class);
    target.dateToPicker =
        c_2.c(source, R.id.textViewDateTill, "field 'dateToPicker'", TextInputLayout.class);
    target.timeToPicker =
        c_2.c(source, R.id.textViewTimeTill, "field 'timeToPicker'", TextInputLayout.class);
  }

  /**
   * A second call throws IllegalStateException instead of clearing again.
   */
  @Override
  public void unbind() {
    EventWrite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so any later unbind call fails the guard above.
    this.target = null;

    target.messageTitle = null;
    target.locationText = null;
    target.videoUrlText = null;
    target.dateFromPicker = null;
    target.timeFromPicker = null;
    target.dateToPicker = null;
    target.timeToPicker = null;
  }
}
