/*
 * Base for MainActivity over DrawerActivity. It defers field injection to the context-available
 * callback and uses a flag so the component injects the activity just once.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.DrawerActivity;

public abstract class Hilt_MainActivity extends DrawerActivity {
    public boolean injected = false;

    public Hilt_MainActivity() {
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
        // Guarded by the flag, which is set before the cast to MainActivity and the component
        // call.
        if (!injected) {
            injected = true;
            ((MainActivityComponent) generatedComponent()).inject((MainActivity) this);
        }
    }
}
