/*
 * Base for the event form fragment; it fills the fragment's dependencies through Hilt on first
 * attach. Either onAttach overload wraps the host context once into a component context, then
 * inject gets the component from a FragmentComponentManager created lazily under a lock and passes
 * the fragment as an EventWrite to injectEventWrite. A flag makes that injection happen once per
 * instance. getContext and onGetLayoutInflater return contexts wrapped around this fragment so
 * Hilt can reach its component from them, and view model creation goes through Hilt's fragment
 * factory with the default factory as fallback.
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

import di.EventWriteComponent;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltEventWriteFragment<V extends androidx.viewbinding.ViewBinding> extends MessageWriteFragment<V> implements dagger.hilt.internal.GeneratedComponentManager {
  private ContextWrapper componentContext;

  /**
   * volatile so that the double-checked lock in componentManager publishes a fully built manager
   * to threads reading outside the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltEventWriteFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * Returns null while there is no host context, also after detach.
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
    // Rejects reattaching to a different activity: once a wrapper exists, the activity it wraps
    // must be the one now passed, otherwise checkState throws with the message below.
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
      // Set before the component call, so the second onAttach overload, which also calls inject,
      // does not inject again; a failing injection is not retried either.
      injected = true;
      ((EventWriteComponent) generatedComponent()).injectEventWrite((EventWrite) UnsafeCasts.unsafeCast(this));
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
