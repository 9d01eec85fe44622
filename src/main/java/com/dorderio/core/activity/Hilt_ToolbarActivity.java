package com.dorderio.core.activity;

import a7.d_2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import r6.a_2;

public abstract class Hilt_ToolbarActivity extends AppCompatActivity implements d_2 {
    public volatile a_2 componentManagerField;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Injection is tied to context availability rather than to this constructor.
     */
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

    @Override // a7.d_2
    public final Object E5() {
        return r8().E5();
    }

    @Override // a7.d_2
    public final a_2 r8() {
        // Double-checked locking on a volatile field: createComponentManager runs at most once,
        // even across threads.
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
        return dagger.hilt.android.internal.lifecycle.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // The flag is set before injecting, so a throwing injection is never retried. The cast
        // requires the concrete class to be ToolbarActivity.
        this.injected = true;
        ((ToolbarActivityInjector) E5()).injectToolbarActivity((ToolbarActivity) this);
    }

    /**
     * Both constructors must register the listener, or injection never runs for instances built
     * this way.
     */
    public Hilt_ToolbarActivity(int contentLayoutId) {
        super(contentLayoutId);
        addContextListener();
    }
}
