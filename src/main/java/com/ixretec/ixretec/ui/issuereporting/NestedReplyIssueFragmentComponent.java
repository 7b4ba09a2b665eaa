package com.ixretec.ixretec.ui.issuereporting;

/**
 * Injects dependencies into an IssueListFragment. BindingHiltFragment calls it on attach.
 */
public interface NestedReplyIssueFragmentComponent {
  void inject(IssueListFragment issueListFragment);
}
