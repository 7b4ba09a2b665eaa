/*
 * Gives an activity Hilt injection. The constructor registers a context-available listener that
 * makes the activity inject itself once, through an ActivityComponentManager created on first use.
 * The default view-model factory is wrapped so view models can also come from that component.
 */
package com.ixretec.ixretec.ui.notifications;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import androidx.activity.contextaware.OnContextAvailableListener;
import com.ixretec.ixretec.activity.IxretecBaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class BaseNotificationActivity extends IxretecBaseActivity implements GeneratedComponentManager {
    /**
     * Volatile because getComponentManager reads it without holding the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, like the class itself, so only this package can extend it. The listener is
     * registered before any lifecycle callback.
     */
    BaseNotificationActivity() {
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        // Injects as soon as the activity's context becomes available
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseNotificationActivity.this.injectActivity();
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
     * The unlocked read is cheap once set. The locked recheck keeps racing threads from building
     * two managers.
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
     * The flag turns repeated calls into no-ops. Both casts are checked at run time, so the
     * component must implement NotificationActivityComponent and the instance must be a
     * NotificationActivity.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((NotificationActivityComponent) generatedComponent()).injectNotificationActivity((NotificationActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
