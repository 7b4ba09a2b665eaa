/*
 * Gives a view-binding fragment Hilt injection. On attach it wraps the host context in a
 * component-aware ContextWrapper, then injects the fragment as an IssueListFragment through the
 * generated component, at most once per instance. getContext and the layout inflater hand out
 * wrapped contexts, and the default ViewModel factory is the Hilt one. The component manager is
 * built lazily with double-checked locking.
 */
package com.ixretec.ixretec.ui.issuereporting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import v4.BaseBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import app.di2.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BindingHiltFragment<V extends ViewBinding> extends BaseBindingFragment<V> implements GeneratedComponentManager<Object> {
  /**
   * Created on the first attach or getContext call and kept from then on; onAttach(Activity) uses
   * it to detect attachment to a different activity.
   */
  private ContextWrapper contextWrapper;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  BindingHiltFragment(int layoutId) {
    super(layoutId);
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper; later calls keep the existing one even if
    // super.getContext has changed.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null while not attached, before the first attach and after detach.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((IssueListFragmentComponent) generatedComponent()).inject(UnsafeCasts.<IssueListFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Each call builds a new wrapper around the superclass inflater instead of reusing
    // contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, when no wrapper exists yet, or when the cached wrapper's
    // activity is this same activity; otherwise checkState fails with the given message.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
