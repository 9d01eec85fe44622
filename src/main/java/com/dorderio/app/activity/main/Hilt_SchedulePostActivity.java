/*
 * Generic base for SchedulePostActivity over RecyclerActivity<T>. Field injection is tied to
 * context availability through a listener added in the constructor and runs just once.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.RecyclerActivity;

public abstract class Hilt_SchedulePostActivity<T> extends RecyclerActivity<T> {
    public boolean injected = false;

    public Hilt_SchedulePostActivity() {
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
        // The cast below needs the concrete object to be a SchedulePostActivity; the flag, set
        // first, blocks every later attempt.
        if (!injected) {
            injected = true;
            ((SchedulePostActivityComponent) generatedComponent()).inject((SchedulePostActivity) this);
        }
    }
}
