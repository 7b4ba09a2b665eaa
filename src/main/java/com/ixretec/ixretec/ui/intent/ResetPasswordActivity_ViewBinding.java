/*
 * Wires a ResetPasswordActivity to its inflated layout: the constructor finds the two password
 * input layouts and the reset button in the source view, stores the inputs on the activity, and
 * sends button clicks to onSubmit through a debouncing listener. unbind undoes this once, clearing
 * the activity's fields and the button's listener.
 */
package com.ixretec.ixretec.ui.intent;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared and a second
   * unbind throws.
   */
  private ResetPasswordActivity target;

  private View resetButton;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputLayout.class);
    target.inputConfirmPassword = Utils.findRequiredViewAsType(source, R.id.input_confirm_password, "field 'inputConfirmPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.reset_button, "method 'onSubmit'");
    resetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPassword = null;
    target.inputConfirmPassword = null;

    resetButton.setOnClickListener(null);
    resetButton = null;
  }
}
