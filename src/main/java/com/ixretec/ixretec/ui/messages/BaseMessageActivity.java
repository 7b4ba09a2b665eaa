/*
 * Gives an activity Hilt injection. The constructor registers a listener, and when the context
 * becomes available the activity injects itself once, through an ActivityComponentManager built on
 * first use. The default view-model factory is wrapped so view models can come from the same
 * component.
 */
package com.ixretec.ixretec.ui.messages;

import android.content.Context;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import androidx.activity.contextaware.OnContextAvailableListener;
import com.ixretec.ixretec.activity.IxretecBaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseMessageActivity extends IxretecBaseActivity implements GeneratedComponentManager {
    /**
     * Volatile because getComponentManager reads it outside the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it. Registering here happens
     * before any lifecycle callback runs.
     */
    BaseMessageActivity() {
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        // Injects as soon as the activity's context becomes available
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseMessageActivity.this.injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected ActivityComponentManager createActivityComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The unlocked read is cheap once the field is set. The locked second read stops two threads
     * from each creating a manager.
     */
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

    /**
     * The flag turns any repeated call into a no-op. Both casts are checked at run time, so the
     * component must implement MessageActivityComponent and the instance must be a
     * MessageActivity.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MessageActivityComponent) generatedComponent()).injectMessageActivity((MessageActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
