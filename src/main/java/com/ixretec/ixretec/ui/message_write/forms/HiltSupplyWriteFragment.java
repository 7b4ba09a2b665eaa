/*
 * Base for the supply form fragment; it injects its dependencies through Hilt when it first
 * attaches. Both onAttach overloads create the component context wrapper once and then call
 * inject, which takes the component from a lazily built FragmentComponentManager and hands the
 * fragment, as a SupplyWrite, to injectSupplyWrite. An injected flag keeps this to one injection
 * per instance. The fragment's context and layout inflater are wrapped around the fragment so Hilt
 * can find its component, and the default view model factory is routed through Hilt's fragment
 * factory.
 */
package com.ixretec.ixretec.ui.message_write.forms;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixretec.ixretec.ui.message_write.MessageWriteFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import di.SupplyWriteComponent;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltSupplyWriteFragment<V extends androidx.viewbinding.ViewBinding> extends MessageWriteFragment<V> implements dagger.hilt.internal.GeneratedComponentManager {
  private ContextWrapper componentContext;

  /**
   * volatile because componentManager reads it without holding the lock; the write inside the lock
   * is then seen whole by other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltSupplyWriteFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * Null while the host context is missing, also once detached.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // A component context already exists only after an earlier attach; its activity must match the
    // new one, so a fragment moved to another activity fails here.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  protected void inject() {
    if (!injected) {
      // The flag goes up before the call so the two onAttach paths, each of which calls inject,
      // cannot inject twice.
      injected = true;
      ((SupplyWriteComponent) generatedComponent()).injectSupplyWrite((SupplyWrite) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
