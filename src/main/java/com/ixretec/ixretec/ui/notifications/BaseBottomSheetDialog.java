/*
 * Gives a bottom-sheet dialog fragment Hilt injection. On attach it wraps the host context and
 * injects itself once through a lazily built FragmentComponentManager. Its context, layout
 * inflater and view-model factory all resolve against that component. The wrapper and the injected
 * flag stay set after the first attach, and a later attach must come from the same activity.
 */
package com.ixretec.ixretec.ui.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import app.di2.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentManager {
    /**
     * Volatile so that a manager published under the lock is seen whole by unlocked readers.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private ContextWrapper wrappedContext;

    /**
     * Uses super.getContext() because this class's getContext calls back into this method. The
     * wrapper is built once.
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
        // Null while not attached, before attach and after detach.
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
     * Takes the lock only while the field is null. The second check inside stops two threads from
     * each creating a manager.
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
     * The flag prevents a second injection when both attach overloads run for one attach. Both
     * casts are checked at run time: the component must be a NotificationBottomSheetComponent and
     * the instance a NotificationBottomSheet.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((NotificationBottomSheetComponent) generatedComponent()).inject((NotificationBottomSheet) UnsafeCasts.unsafeCast(this));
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
        // A new wrapper on every call lets inflated views reach this dialog's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.wrappedContext;
        // The check passes while no wrapper exists. Once one exists, its activity must be the
        // attaching activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
