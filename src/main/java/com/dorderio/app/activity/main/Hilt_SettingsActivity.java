/*
 * Base for SettingsActivity over ToolbarPreferenceActivity. It registers a context listener that
 * calls inject, which hands the activity to its component only the first time.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.ToolbarPreferenceActivity;

public abstract class Hilt_SettingsActivity extends ToolbarPreferenceActivity {
    public boolean injected = false;

    public Hilt_SettingsActivity() {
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
        // The flag is raised before injecting, so repeated or re-entrant calls to inject leave the
        // fields as they are.
        if (!injected) {
            injected = true;
            ((SettingsActivityComponent) generatedComponent()).inject((SettingsActivity) this);
        }
    }
}
