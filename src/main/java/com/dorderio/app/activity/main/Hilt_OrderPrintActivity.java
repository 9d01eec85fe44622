/*
 * Base for OrderPrintActivity over ToolbarActivity. It registers a context-available listener in
 * its constructor, and that listener triggers a single guarded injection.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.ToolbarActivity;

public abstract class Hilt_OrderPrintActivity extends ToolbarActivity {
    public boolean injected = false;

    public Hilt_OrderPrintActivity() {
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
        // After the first call sets the flag, any later call skips the cast to OrderPrintActivity
        // and the component call.
        if (!injected) {
            injected = true;
            ((OrderPrintActivityComponent) generatedComponent()).inject((OrderPrintActivity) this);
        }
    }
}
