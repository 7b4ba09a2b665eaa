/*
 * Gives RequestFormsHomeFragment its dependencies. On attach it wraps the host context through
 * FragmentComponentManager and asks the generated component to inject the fragment, at most once
 * per instance. The component manager is created lazily under double-checked locking and supplies
 * the component that generatedComponent returns. getContext and onGetLayoutInflater hand out the
 * wrapped context, and the default view-model factory is routed through Hilt's fragment factories.
 */
package com.ixretec.ixretec.ui.forms;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/** Hilt base of {@link RequestFormsHomeFragment}: wraps its context and injects it once attached. */
public abstract class HiltRequestFormsHomeFragment extends Fragment
        implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Protected so a subclass can supply another manager; componentManager calls it at most once
     * per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    private ContextWrapper componentContext;
    private boolean injected = false;
    /**
     * Volatile, so a thread that sees it non-null in the unlocked check also sees the fully built
     * manager.
     */
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();


      /**
   * Gets the component manager, creating it on first use.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock because another thread may have created the manager between
        // the first check and taking the lock.
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a second attach through either onAttach overload does not
            // inject twice.
            injected = true;
            ((RequestFormsHomeFragmentComponent) generatedComponent()).inject((RequestFormsHomeFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Built once and reused afterwards, even if a later attach brings a different base
            // context.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Not attached, yet or any more: no context to hand out.
        if (super.getContext() == null) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets view models requested from this fragment without an explicit factory go through Hilt's
    // fragment factories.
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultFactory);
  }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // The wrapper built on the first attach is kept, so attaching to a different activity
        // fails here instead of handing out the old one; on the first attach the wrapper is null
        // and the check passes.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // The wrapper is built before inject, so getContext already returns it while injection
        // runs.
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This overload skips the activity check and only wraps and injects.
        initializeComponentContext();
        inject();
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment receive a context wrapped around the fragment instead of
        // the plain host context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
