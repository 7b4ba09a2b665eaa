/*
 * Declares the injection entry point that fills a NestedReplyFragment's dependencies.
 */
package com.ixretec.ixretec.ui.messages;

public interface NestedReplyFragmentComponent {
  void injectNestedReplyFragment(NestedReplyFragment fragment);
}
