/*
 * Forwards each dialog click to the static SetupEmailValidation.onSecondDialogClick, passing the
 * dialog and the clicked index as received; neither constructor stores anything.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupEmailValidationSecondClickListener implements DialogInterface.OnClickListener {
    public SetupEmailValidationSecondClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupEmailValidation.onSecondDialogClick(dialogInterface, i);
    }

    public SetupEmailValidationSecondClickListener(int i) {}
}
