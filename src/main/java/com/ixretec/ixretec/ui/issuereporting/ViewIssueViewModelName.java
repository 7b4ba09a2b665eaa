/*
 * Returns the fully qualified ViewIssueViewModel class name as a constant String.
 */
package com.ixretec.ixretec.ui.issuereporting;

public final class ViewIssueViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.issuereporting.ViewIssueViewModel";
  }
}
