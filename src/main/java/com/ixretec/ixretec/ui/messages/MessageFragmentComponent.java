package com.ixretec.ixretec.ui.messages;

/**
 * Member injection entry point for MessageFragment.
 */
public interface MessageFragmentComponent {
  void injectMessageFragment(MessageFragment fragment);
}
