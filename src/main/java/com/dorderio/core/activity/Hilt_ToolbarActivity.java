/*
 * Base activity that injects ToolbarActivity members through Hilt once a context becomes
 * available. Each constructor registers a context-available listener that calls inject. inject
 * casts the lazily built activity component to ToolbarActivityInjector, and the injected flag
 * makes repeat calls return early. componentManager builds the ActivityComponentManager once under
 * double-checked locking on componentLock, and the default ViewModel factory is wrapped by Hilt's
 * activity factory.
 */
package com.dorderio.core.activity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_ToolbarActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked first null check in componentManager sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManagerField;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_ToolbarActivity() {
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ToolbarActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.componentManagerField == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerField == null) {
                    this.componentManagerField = createComponentManager();
                }
            }
        }
        return this.componentManagerField;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // The flag is set before injecting, so a call that re-enters during injection returns
        // early and does not inject twice.
        this.injected = true;
        ((ToolbarActivityInjector) generatedComponent()).injectToolbarActivity((ToolbarActivity) this);
    }

    public Hilt_ToolbarActivity(int contentLayoutId) {
        super(contentLayoutId);
        addContextListener();
    }
}
