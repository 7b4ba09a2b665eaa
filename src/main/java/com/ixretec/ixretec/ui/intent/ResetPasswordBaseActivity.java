/*
 * Sets up dependency injection for ResetPasswordActivity. The constructor registers a listener
 * that calls inject once the activity has a context. inject asks the lazily built
 * ActivityComponentManager for the generated component and has it fill the activity's fields. The
 * default ViewModel factory is wrapped with the factory from DefaultViewModelFactories, so
 * ViewModels also go through that component setup.
 */
package com.ixretec.ixretec.ui.intent;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ResetPasswordBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the double-checked locking in componentManager hands other threads a fully built
   * manager; creation happens only while holding componentLock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Guards inject, so the component's inject runs at most once per instance even if inject is
   * called again.
   */
  private boolean injected = false;

  ResetPasswordBaseActivity() {
    super();
    registerOnContextAvailableListener();
  }

  // Injection runs as soon as the activity has a context.
  private void registerOnContextAvailableListener() {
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
      injected = true;
      ((ResetPasswordActivityComponent) generatedComponent()).inject(UnsafeCasts.<ResetPasswordActivity>unsafeCast(this));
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
