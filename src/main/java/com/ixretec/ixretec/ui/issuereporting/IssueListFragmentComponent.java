/*
 * Declares the injection entry point for an IssueListFragment's dependency fields.
 */
package com.ixretec.ixretec.ui.issuereporting;

public interface IssueListFragmentComponent {
  void inject(IssueListFragment issueListFragment);
}
