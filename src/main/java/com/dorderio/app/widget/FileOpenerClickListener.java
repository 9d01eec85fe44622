/*
 * Stateless dialog click listener that passes the dialog and the pressed button index unchanged to
 * the static FileOpener.onPositiveButtonClick.
 */
package com.dorderio.app.widget;

import android.content.DialogInterface;

public final class FileOpenerClickListener implements DialogInterface.OnClickListener {
    public FileOpenerClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        FileOpener.onPositiveButtonClick(dialogInterface, which);
    }

    public FileOpenerClickListener(int i) {
    }
}
