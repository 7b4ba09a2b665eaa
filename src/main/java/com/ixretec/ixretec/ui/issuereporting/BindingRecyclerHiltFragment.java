/*
 * Adds Hilt injection to a recycler-list fragment that uses view binding. Attaching wraps the host
 * context in a component-aware ContextWrapper and injects the fragment as a ViewIssueFragment
 * through the generated component, once per instance. getContext, the layout inflater and the
 * default ViewModel factory all go through that component. The three type parameters are only
 * passed on to BaseRecyclerFragment.
 */
package com.ixretec.ixretec.ui.issuereporting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import v4.BaseRecyclerFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import app.di2.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BindingRecyclerHiltFragment<V extends ViewBinding, Adapter extends RecyclerView.Adapter<?>, DataType>
    extends BaseRecyclerFragment<V, Adapter, DataType> implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * Built at most once by componentManager; volatile so a thread that sees it non-null also sees
   * it fully constructed.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before the component's inject call, so a second onAttach does not inject again.
   */
  private boolean injected = false;

  BindingRecyclerHiltFragment(int layoutId) {
    super(layoutId);
  }

  private void initializeComponentContext() {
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
    // Null while not attached. While attached the same wrapper is returned.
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
      ((ViewIssueFragmentComponent) generatedComponent()).inject(UnsafeCasts.<ViewIssueFragment>unsafeCast(this));
    }
  }

  /**
   * Both onAttach overloads end with the same two steps. The wrapper is built before inject, and
   * the injected flag makes the second call a no-op.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if a wrapper from an earlier attach points to a different activity; a first attach,
    // with no wrapper yet, always passes.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
