/*
 * Declares the injection entry point that fills an IssueActivity's dependency fields.
 */
package com.ixretec.ixretec.ui.issuereporting;

public interface IssueActivityComponent {
  void inject(IssueActivity issueActivity);
}
