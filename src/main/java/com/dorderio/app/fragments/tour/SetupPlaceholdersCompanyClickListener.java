/*
 * Forwards each dialog click to the static SetupPlaceholdersCompany.onDialogClick, passing the
 * dialog and the clicked index unchanged; neither constructor keeps any state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupPlaceholdersCompanyClickListener implements DialogInterface.OnClickListener {
    public SetupPlaceholdersCompanyClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupPlaceholdersCompany.onDialogClick(dialogInterface, i);
    }

    public SetupPlaceholdersCompanyClickListener(int i) {}
}
