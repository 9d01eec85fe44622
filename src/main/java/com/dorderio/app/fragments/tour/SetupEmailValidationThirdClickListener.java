/*
 * Forwards each dialog click to the static SetupEmailValidation.onThirdDialogClick, passing the
 * dialog and the clicked index as received; neither constructor stores anything.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupEmailValidationThirdClickListener implements DialogInterface.OnClickListener {
    public SetupEmailValidationThirdClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupEmailValidation.onThirdDialogClick(dialogInterface, i);
    }

    public SetupEmailValidationThirdClickListener(int i) {}
}
