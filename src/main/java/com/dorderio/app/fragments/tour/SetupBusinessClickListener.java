/*
 * Forwards each dialog click to the static SetupBusiness.onDialogClick, passing the dialog and the
 * clicked index unchanged; it holds no state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupBusinessClickListener implements DialogInterface.OnClickListener {
    public SetupBusinessClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupBusiness.onDialogClick(dialogInterface, i);
    }

    public SetupBusinessClickListener(int i) {}
}
