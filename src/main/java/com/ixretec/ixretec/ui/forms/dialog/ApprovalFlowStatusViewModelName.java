/*
 * Returns the ApprovalFlowStatusViewModel class name as a constant string.
 */
package com.ixretec.ixretec.ui.forms.dialog;

public final class ApprovalFlowStatusViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.forms.dialog.ApprovalFlowStatusViewModel";
  }
}
