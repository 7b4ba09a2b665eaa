/*
 * Injection is started from the constructor by a context-available listener, so it runs once the
 * activity has a context, and the injected flag turns later calls into no-ops. generatedComponent
 * goes through componentManager, which builds the ActivityComponentManager once under
 * double-checked locking. The default view-model factory is wrapped by Hilt's activity factories.
 */
package com.ixretec.ixretec.ui.forms;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ixretec.ixretec.activity.IxretecBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for RequestFormsActivity. It builds the activity's dependency component on first use, which
 * the injected fragments of the forms screens and their view models are made from, and injects the
 * activity a single time.
 */
public abstract class RequestFormsBaseActivity extends IxretecBaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the unlocked read in componentManager sees a completely built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  RequestFormsBaseActivity() {
    super();
    // Injection waits for the context instead of running in the constructor, where the activity
    // has no context yet.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so concurrent first calls build a single manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Flag set first, so any later context-available callback skips injection.
      injected = true;
      ((RequestFormsActivityComponent) generatedComponent()).inject(UnsafeCasts.<RequestFormsActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
