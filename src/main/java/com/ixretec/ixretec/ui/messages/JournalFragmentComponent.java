/*
 * Declares the injection entry point that fills a JournalFragment's dependencies.
 */
package com.ixretec.ixretec.ui.messages;

public interface JournalFragmentComponent {
  void injectJournalFragment(JournalFragment fragment);
}
