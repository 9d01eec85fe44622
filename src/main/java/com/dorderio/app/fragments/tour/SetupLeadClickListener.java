/*
 * Forwards each dialog click to the static SetupLead.onDialogClick with the dialog and the clicked
 * index; it holds no state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupLeadClickListener implements DialogInterface.OnClickListener {
    public SetupLeadClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupLead.onDialogClick(dialogInterface, i);
    }

    public SetupLeadClickListener(int i) {}
}
