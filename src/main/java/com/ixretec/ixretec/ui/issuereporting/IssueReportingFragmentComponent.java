/*
 * Declares the injection entry point for an IssueReportingFragment's dependency fields.
 */
package com.ixretec.ixretec.ui.issuereporting;

public interface IssueReportingFragmentComponent {
  void inject(IssueReportingFragment issueReportingFragment);
}
