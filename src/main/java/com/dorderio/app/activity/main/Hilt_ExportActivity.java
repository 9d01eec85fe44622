/*
 * Generic base for ExportActivity over RecyclerActivity<T>. It waits to inject fields until the
 * activity's context is available, and a flag makes injection run only once.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.RecyclerActivity;

public abstract class Hilt_ExportActivity<T> extends RecyclerActivity<T> {
    public boolean injected = false;

    public Hilt_ExportActivity() {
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
        if (!injected) {
            // The flag is marked before the component call, so any later call to inject returns
            // without injecting.
            injected = true;
            ((ExportActivityComponent) generatedComponent()).inject((ExportActivity) this);
        }
    }
}
