package com.ixretec.ixretec.ui.issuereporting.categories;

/**
 * Gives the fully qualified class name of the issue-category-list view model.
 */
public final class IssueCategoryListViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.issuereporting.categories.IssueCategoryListViewModel";
  }
}
