/*
 * Forwards each dialog click to the static SetupWelcome.dismissDialog, passing the dialog and the
 * clicked index unchanged; it holds no state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupTourPageClickListener implements DialogInterface.OnClickListener {
    public SetupTourPageClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupWelcome.dismissDialog(dialogInterface, i);
    }

    public SetupTourPageClickListener(int i) {}
}
