/*
 * Base for EditProfileActivity on top of ToolbarActivity. The constructor registers a context
 * listener that calls inject, and inject hands the activity to its component only on the first
 * call.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.ToolbarActivity;

public abstract class Hilt_EditProfileActivity extends ToolbarActivity {
    public boolean injected = false;

    public Hilt_EditProfileActivity() {
        super();
        _initHiltInternal();
    }

    public final void _initHiltInternal() {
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
            // The flag flips before injection, so repeated or nested calls do nothing.
            injected = true;
            ((EditProfileActivityComponent) generatedComponent()).inject((EditProfileActivity) this);
        }
    }
}
