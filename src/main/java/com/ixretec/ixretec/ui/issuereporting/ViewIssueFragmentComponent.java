/*
 * Declares the injection entry point for a ViewIssueFragment's dependency fields.
 */
package com.ixretec.ixretec.ui.issuereporting;

public interface ViewIssueFragmentComponent {
  void inject(ViewIssueFragment viewIssueFragment);
}
