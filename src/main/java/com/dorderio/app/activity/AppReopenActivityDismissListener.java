/*
 * Dialog dismiss listener that keeps one AppReopenActivity and, on every dismissal, calls the
 * static AppReopenActivity.onDialogDismissed with that activity.
 */
package com.dorderio.app.activity;

import android.content.DialogInterface;

public final class AppReopenActivityDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Set once in the constructor, so every dismissal targets the same activity.
     */
    public final AppReopenActivity activity;

    public AppReopenActivityDismissListener(AppReopenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface it) {
        AppReopenActivity.onDialogDismissed(this.activity);
    }
}
