/*
 * Routes a dialog button click, with the dialog and the which index of the pressed button, to
 * ShareYourLove.onShareDialogClick without changing either.
 */
package com.dorderio.app.utilities;

import android.content.DialogInterface;

public final class ShareDialogListener implements DialogInterface.OnClickListener {
    public ShareDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ShareYourLove.onShareDialogClick(dialogInterface, which);
    }

    public ShareDialogListener(int i) {
    }
}
