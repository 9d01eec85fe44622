/*
 * Forwards each dialog click to the static SetupEmailValidation.onFirstDialogClick, passing the
 * dialog and the clicked index as received; neither constructor stores anything.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupEmailValidationFirstClickListener implements DialogInterface.OnClickListener {
    public SetupEmailValidationFirstClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupEmailValidation.onFirstDialogClick(dialogInterface, i);
    }

    public SetupEmailValidationFirstClickListener(int i) {}
}
