/*
 * Forwards each dialog click to the static SetupPlaceholdersContact.onDialogClick, passing the
 * dialog and the clicked index unchanged; neither constructor keeps any state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupPlaceholdersContactClickListener implements DialogInterface.OnClickListener {
    public SetupPlaceholdersContactClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupPlaceholdersContact.onDialogClick(dialogInterface, i);
    }

    public SetupPlaceholdersContactClickListener(int i) {}
}
