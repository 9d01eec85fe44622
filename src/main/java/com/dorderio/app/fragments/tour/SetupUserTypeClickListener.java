/*
 * Forwards each dialog click to the static SetupUserType.onDialogClick, passing the dialog and the
 * clicked index unchanged; it holds no state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupUserTypeClickListener implements DialogInterface.OnClickListener {
    public SetupUserTypeClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupUserType.onDialogClick(dialogInterface, i);
    }

    public SetupUserTypeClickListener(int i) {}
}
