package com.ixretec.ixretec.ui.forms.dialog;

/**
 * Injects the dependency fields of a ConfirmWorkflowStatusDialog. BaseFormDialog calls it once.
 */
public interface ConfirmWorkflowStatusDialogComponent {
  void inject(ConfirmWorkflowStatusDialog confirmWorkflowStatusDialog);
}
