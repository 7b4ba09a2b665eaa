/*
 * Writes injected dependencies into IssueReportingFragment's fields: the analytics instance into
 * analytics and the navigation controller into navigator.
 */
package com.ixretec.ixretec.ui.issuereporting;

import com.google.firebase.analytics.FirebaseAnalytics;

import navigation.NavigationController;

public final class IssueReportingFragmentFieldInjector {

  public static void setAnalytics(IssueReportingFragment instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void setNavigator(IssueReportingFragment instance,
      NavigationController navigator) {
    instance.navigator = navigator;
  }
}
