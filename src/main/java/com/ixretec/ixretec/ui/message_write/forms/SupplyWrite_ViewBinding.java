/*
 * Attaches a text watcher to each of three required tag text fields so that a finished edit in any
 * of them calls SupplyWrite.onTagTextChange with that field's Editable, and detaches all three on
 * unbind. Each view is kept beside its watcher because removing a listener needs the same watcher
 * instance that was added. unbind works once; the nulled target marks it done and a repeat call
 * throws.
 */
package com.ixretec.ixretec.ui.message_write.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chainelsbv.ixretec.heusden.R;

import butterknife.internal.Utils;

public final class SupplyWrite_ViewBinding implements Unbinder {
  private SupplyWrite target;

  private View tag1View;

  private TextWatcher tag1Watcher;

  private View tag2View;

  private TextWatcher tag2Watcher;

  private View tag3View;

  private TextWatcher tag3Watcher;

  public SupplyWrite_ViewBinding(final SupplyWrite target, View source) {
    this.target = target;

    // findRequiredView fails if the id is missing; the view is then cast to TextView, which throws
    // for any other view type.
    tag1View = Utils.findRequiredView(source, R.id.editTextTag1Edit, "method 'onTagTextChange'");
    tag1Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      // Only this callback forwards; the other two are empty, so the target gets the whole current
      // text after each change, not the changed range.
      @Override
      public void afterTextChanged(Editable editable) {
        target.onTagTextChange(editable);
      }
    };
    ((TextView) tag1View).addTextChangedListener(tag1Watcher);
    tag2View = Utils.findRequiredView(source, R.id.editTextTag2Edit, "method 'onTagTextChange'");
    tag2Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTagTextChange(editable);
      }
    };
    ((TextView) tag2View).addTextChangedListener(tag2Watcher);
    tag3View = Utils.findRequiredView(source, R.id.editTextTag3Edit, "method 'onTagTextChange'");
    tag3Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTagTextChange(editable);
      }
    };
    ((TextView) tag3View).addTextChangedListener(tag3Watcher);
  }

  @Override
  public void unbind() {
    // Checking and nulling target first means a second unbind throws before it touches the already
    // removed listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((TextView) tag1View).removeTextChangedListener(tag1Watcher);
    tag1Watcher = null;
    tag1View = null;
    ((TextView) tag2View).removeTextChangedListener(tag2Watcher);
    tag2Watcher = null;
    tag2View = null;
    ((TextView) tag3View).removeTextChangedListener(tag3Watcher);
    tag3Watcher = null;
    tag3View = null;
  }
}
