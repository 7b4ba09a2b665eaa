/*
 * Adds Hilt injection to a notification recycler fragment. Attaching wraps the host context and
 * injects the fragment once through a lazily created FragmentComponentManager. The context,
 * inflater and view-model factory it hands out all resolve against that component. The wrapper and
 * the injected flag persist after the first attach, and a later attach from another activity fails
 * the state check.
 */
package com.ixretec.ixretec.ui.notifications;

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

public abstract class BaseNotificationFragment<V extends ViewBinding, Adapter extends RecyclerView.Adapter<?>, DataType> extends BaseRecyclerFragment<V, Adapter, DataType> implements GeneratedComponentManager {
    /**
     * Volatile so that the unlocked read in componentManager sees a completely built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private ContextWrapper wrappedContext;

    /**
     * contentLayoutId is passed unchanged to BaseRecyclerFragment.
     */
    BaseNotificationFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Reads super.getContext(), since this class's getContext would recurse back here. The wrapper
     * is made once and reused.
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
        // Returns null while no host context exists, also after detach.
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

    /**
     * Double-checked: no lock once the field is set, and the locked recheck prevents a second
     * manager.
     */
    public final FragmentComponentManager componentManager() {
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
     * A single attach can reach this from both onAttach overloads, so the flag allows only the
     * first injection. The casts are checked at run time: the component must be a
     * NotificationFragmentComponent and the instance a NotificationFragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((NotificationFragmentComponent) generatedComponent()).inject((NotificationFragment) UnsafeCasts.unsafeCast(this));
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
        // Builds a fresh wrapper per call, so inflated views see this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.wrappedContext;
        // Passes while the wrapper is still null. Afterwards the wrapper's activity must equal the
        // attaching one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
