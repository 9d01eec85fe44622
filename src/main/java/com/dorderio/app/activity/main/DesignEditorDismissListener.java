/*
 * Listens for a dialog being dismissed, then passes null to DesignEditorActivity.setDialog for the
 * activity it was built with, whichever dialog fired.
 */
package com.dorderio.app.activity.main;

import android.content.DialogInterface;

public final class DesignEditorDismissListener implements DialogInterface.OnDismissListener {
    public final DesignEditorActivity activity;

    public DesignEditorDismissListener(DesignEditorActivity designEditorActivity) {
        this.activity = designEditorActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        DesignEditorActivity.setDialog(this.activity, null);
    }
}
