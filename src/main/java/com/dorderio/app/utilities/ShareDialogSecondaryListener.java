/*
 * Sends dialog clicks to ShareYourLove.onShareDialogSecondaryClick, a separate handler from the
 * one ShareDialogListener uses, passing the dialog and which value through untouched.
 */
package com.dorderio.app.utilities;

import android.content.DialogInterface;

public final class ShareDialogSecondaryListener implements DialogInterface.OnClickListener {
    public ShareDialogSecondaryListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ShareYourLove.onShareDialogSecondaryClick(dialogInterface, which);
    }

    public ShareDialogSecondaryListener(int i) {
    }
}
