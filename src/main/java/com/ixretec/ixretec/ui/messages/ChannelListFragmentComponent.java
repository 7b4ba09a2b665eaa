/*
 * Declares the injection entry point that fills a ChannelListFragment's dependencies.
 */
package com.ixretec.ixretec.ui.messages;

public interface ChannelListFragmentComponent {
  void injectChannelListFragment(ChannelListFragment fragment);
}
