/*
 * Base for PageOrderActivity over ContainerActivity. It hooks injection to the moment the
 * activity's context is available and allows it to happen only once.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.ContainerActivity;

public abstract class Hilt_PageOrderActivity extends ContainerActivity {
    public boolean injected = false;

    public Hilt_PageOrderActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        // The flag is checked and set before the component is asked to inject, so a second call,
        // even a nested one, is a no-op.
        if (!injected) {
            injected = true;
            ((PageOrderActivityComponent) generatedComponent()).inject((PageOrderActivity) this);
        }
    }
}
