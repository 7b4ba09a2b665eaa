/*
 * Gives TurnoverActivity a Hilt activity component, built on first request, and sends its default
 * view model factory through Hilt. getComponentManager() creates the manager at most once per
 * activity, guarded by a double check and a private lock, and generatedComponent() reads through
 * it.
 */
package com.ixretec.ixretec.ui.turnover;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import com.ixretec.ixretec.activity.IxretecBaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base that gives TurnoverActivity a Hilt component, which makes its view models. TurnoverActivity
 * has no injected fields.
 */
public abstract class TurnoverBaseActivity extends IxretecBaseActivity implements GeneratedComponentManager {
    /**
     * Volatile so that the unlocked first check in getComponentManager sees either null or a fully
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Called only from getComponentManager, and at most once per activity; a subclass may override
     * it to supply a different manager.
     */
    protected ActivityComponentManager createActivityComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createActivityComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
