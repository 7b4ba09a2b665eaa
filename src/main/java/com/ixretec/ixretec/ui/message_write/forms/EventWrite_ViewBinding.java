/*
 * Looks up seven required TextInputLayout views in a source view and stores them in fields of an
 * EventWrite, then clears those fields again on unbind. The constructor must run for a view
 * hierarchy before the target reads any of the fields. unbind works once: it nulls its own target
 * reference first, so a second call throws.
 */
package com.ixretec.ixretec.ui.message_write.forms;

import android.view.View;

import butterknife.Unbinder;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public final class EventWrite_ViewBinding implements Unbinder {
  private EventWrite target;

  /**
   * Each lookup fails if its id is absent from the source hierarchy or the view found is not a
   * TextInputLayout, so a layout missing any of the seven ids fails here instead of later.
   */
  public EventWrite_ViewBinding(EventWrite target, View source) {
    this.target = target;

    target.messageTitle =
        Utils.findRequiredViewAsType(source, R.id.editTextMessagTitle, "field 'messageTitle'", TextInputLayout.class);
    target.locationText =
        Utils.findRequiredViewAsType(source, R.id.editTextLocation, "field 'locationText'", TextInputLayout.class);
    target.videoUrlText =
        Utils.findRequiredViewAsType(source, R.id.editTextVideoUrl, "field 'videoUrlText'", TextInputLayout.class);
    target.dateFromPicker =
        Utils.findRequiredViewAsType(source, R.id.textViewDateFrom, "field 'dateFromPicker'", TextInputLayout.class);
    target.timeFromPicker =
        Utils.findRequiredViewAsType(source, R.id.textViewTimeFrom, "field 'timeFromPicker'", TextInputLayout.class);
    target.dateToPicker =
        Utils.findRequiredViewAsType(source, R.id.textViewDateTo, "field 'dateToPicker'", TextInputLayout.class);
    target.timeToPicker =
        Utils.findRequiredViewAsType(source, R.id.textViewTimeTo, "field 'timeToPicker'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    EventWrite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
