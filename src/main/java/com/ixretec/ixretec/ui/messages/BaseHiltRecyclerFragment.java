/*
 * Ties a recycler fragment to Hilt injection. On attach it wraps the host context and injects
 * itself once, through a FragmentComponentManager that is built lazily. getContext, the layout
 * inflater and the default view-model factory all hand out Hilt-aware versions, so views and view
 * models reach this fragment's component. The wrapper and the injected flag stay set after the
 * first attach, and onAttach(Activity) requires any later attach to come from the same activity.
 */
package com.ixretec.ixretec.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import app.di2.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import v4.BaseRecyclerFragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseHiltRecyclerFragment<V extends ViewBinding, Adapter extends RecyclerView.Adapter<?>, DataType> extends BaseRecyclerFragment<V, Adapter, DataType> implements GeneratedComponentManager {
    /**
     * Volatile so that threads reading it outside the lock see a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private ContextWrapper wrappedContext;

    BaseHiltRecyclerFragment(int i) {
        super(i);
    }

    /**
     * Uses super.getContext() because this class's own getContext would call back into this
     * method. The wrapper is built once and then kept.
     */
    private void initializeComponentContext() {
        if (this.wrappedContext == null) {
            this.wrappedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Without a host context, before the first attach or after detach, callers get null
        // instead of a wrapper.
        if (super.getContext() == null) {
            return null;
        }
        initializeComponentContext();
        return this.wrappedContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager componentManager() {
        // Lazily created with double-checked locking
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Both attach overloads call this, and one attach can run both, so the flag keeps injection to
     * a single call. Both casts are checked at run time: the component must implement
     * JournalFragmentComponent and the instance must be a JournalFragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((JournalFragmentComponent) generatedComponent()).injectJournalFragment((JournalFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Builds a new wrapper on each call, so views inflated through it also reach this
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.wrappedContext;
        // On the first attach the wrapper is still null and the check passes. On any later attach,
        // the wrapper's activity must be the one now attaching.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
