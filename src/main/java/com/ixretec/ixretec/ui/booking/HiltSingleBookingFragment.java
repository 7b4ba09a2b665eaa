/*
 * Sets up dependency injection for SingleBookingFragment, for any view binding type V: attaching
 * wraps the attached context in one that carries the fragment component and then injects the
 * fragment through it. getContext and the layout inflater return wrapped contexts so code using
 * them reaches the component, and the default ViewModel factory is swapped for one that builds
 * injected ViewModels. A lazily created component manager, guarded by a lock, backs both
 * generatedComponent and inject.
 */
package com.ixretec.ixretec.ui.booking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import v4.BaseBindingFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of SingleBookingFragment: wraps its context in the fragment component and injects it once
 * attached.
 */
public abstract class HiltSingleBookingFragment<V extends ViewBinding> extends BaseBindingFragment<V> implements GeneratedComponentManager<Object> {
  /**
   * Created on first need by initializeComponentContext; onAttach(Activity) checks a repeated
   * attach against it.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile for the double-checked locking in componentManager, so a reader outside the lock
   * never sees a half-built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  HiltSingleBookingFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    // The superclass attach runs first, so super.getContext() is available when the wrapper is
    // built.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * Null while not attached; while attached, the wrapper made at the first attach.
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
    // On a second attach the existing wrapper must hold this same activity; otherwise checkState
    // throws IllegalStateException.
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

  /**
   * Both onAttach overloads call this; the flag keeps it to one injection.
   */
  protected void inject() {
    if (!injected) {
      // The component and this fragment are cast unchecked, so injection works only when the
      // concrete class is SingleBookingFragment.
      injected = true;
      ((SingleBookingFragmentComponent) generatedComponent()).inject(UnsafeCasts.<SingleBookingFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory stays as the fallback for ViewModels that are not injected.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps the superclass's inflater afresh on each call, so views inflated here see the
    // component context.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
