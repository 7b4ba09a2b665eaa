/*
 * Adds Hilt injection to a message recycler fragment. Attaching wraps the host context and injects
 * the fragment once through a lazily created FragmentComponentManager. The context, inflater and
 * view-model factory it hands out all resolve against that component. The wrapper and the injected
 * flag persist, and a later attach from a different activity fails the state check.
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

public abstract class BaseMessageFragment<V extends ViewBinding, Adapter extends RecyclerView.Adapter<?>, DataType> extends BaseRecyclerFragment<V, Adapter, DataType> implements GeneratedComponentManager {
    /**
     * Volatile so that the unlocked read in componentManager sees a completely constructed
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private ContextWrapper wrappedContext;

    /**
     * The int is passed unchanged to BaseRecyclerFragment.
     */
    BaseMessageFragment(int i) {
        super(i);
    }

    /**
     * Reads super.getContext(), since calling this class's getContext would recurse back here. The
     * wrapper is created once.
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
        // Null while not attached; while attached the wrapper is returned.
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
     * Double-checked: once the field is set no lock is taken, and the locked recheck prevents a
     * second manager.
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
     * Both onAttach overloads call this, and a single attach may pass through both, so the flag
     * allows only the first injection. The casts are checked at run time: the component must be a
     * MessageFragmentComponent and the instance a MessageFragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((MessageFragmentComponent) generatedComponent()).injectMessageFragment((MessageFragment) UnsafeCasts.unsafeCast(this));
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
        // Makes a new wrapper on each call, so inflated views see this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.wrappedContext;
        // Passes on the first attach, while the wrapper is null. Afterwards the wrapper's activity
        // must equal the attaching one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
