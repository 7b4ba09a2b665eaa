package com.ixretec.ixretec.ui.intent;

/**
 * Injects the dependency fields of a ResetPasswordActivity. ResetPasswordBaseActivity calls it
 * once.
 */
public interface ResetPasswordFragmentComponent {
  void inject(ResetPasswordActivity resetPasswordActivity);
}
