package com.ixretec.ixretec.ui.intent;

/**
 * Injects the dependency fields of a ResetPasswordActivity. ResetPasswordBaseActivity calls it
 * once.
 */
public interface ResetPasswordActivityComponent {
  void inject(ResetPasswordActivity resetPasswordActivity);
}
