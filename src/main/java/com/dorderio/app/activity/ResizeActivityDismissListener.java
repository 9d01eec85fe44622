/*
 * Dialog dismiss listener that finishes its stored ResizeActivity whenever the dialog it is
 * attached to is dismissed.
 */
package com.dorderio.app.activity;

import android.content.DialogInterface;

public final class ResizeActivityDismissListener implements DialogInterface.OnDismissListener {

    public final ResizeActivity activity;

    public ResizeActivityDismissListener(ResizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface it) {
        this.activity.finish();
    }
}
