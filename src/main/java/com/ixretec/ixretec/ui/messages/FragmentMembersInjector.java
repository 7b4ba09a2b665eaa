package com.ixretec.ixretec.ui.messages;

import com.google.firebase.analytics.FirebaseAnalytics;

import navigation.NavigationController;

/**
 * Direct field assignments on JournalFragment; injectSettings sets navigationController.
 */
public final class FragmentMembersInjector {
  public static void injectAnalytics(JournalFragment instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectSettings(JournalFragment instance, NavigationController navigationController) {
    instance.navigationController=navigationController;
  }
}
