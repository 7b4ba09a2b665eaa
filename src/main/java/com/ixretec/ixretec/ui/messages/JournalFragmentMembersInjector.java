/*
 * Static helpers that write an analytics instance and a navigation controller straight into the
 * fields of a JournalFragment, one field per call.
 */
package com.ixretec.ixretec.ui.messages;

import com.google.firebase.analytics.FirebaseAnalytics;

import navigation.NavigationController;

/**
 * Direct field assignments on JournalFragment.
 */
public final class JournalFragmentMembersInjector {
  public static void injectAnalytics(JournalFragment instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectNavigationController(JournalFragment instance, NavigationController navigationController) {
    instance.navigationController=navigationController;
  }
}
