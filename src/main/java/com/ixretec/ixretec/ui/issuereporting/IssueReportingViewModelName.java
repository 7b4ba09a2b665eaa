/*
 * Returns the fully qualified IssueReportingViewModel class name as a constant String.
 */
package com.ixretec.ixretec.ui.issuereporting;

public final class IssueReportingViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.issuereporting.IssueReportingViewModel";
  }
}
