package com.ixretec.ixretec.di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.Preconditions;

/**
 * One per activity, kept across its configuration changes. Builds the component of each new
 * instance of that activity; its lifecycle ends when the activity is finished for good.
 */
public final class ActivityRetainedComponentImpl implements ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
  final AppComponent appComponent;

  /**
   * A RetainedLifecycleImpl, because Hilt casts it to one to dispatch onCleared.
   */
  private final RetainedLifecycleImpl retainedLifecycle = new RetainedLifecycleImpl();

  ActivityRetainedComponentImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new Builder(this);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return retainedLifecycle;
  }

  /**
   * The activity is not kept: nothing in the activity component depends on it.
   */
  private static final class Builder implements ActivityComponentBuilder {
    private final ActivityRetainedComponentImpl retainedComponent;

    Builder(ActivityRetainedComponentImpl retainedComponent) {
      this.retainedComponent = retainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentImpl build() {
      return new ActivityComponentImpl(retainedComponent.appComponent);
    }
  }
}
