/*
 * Forwards each dialog click to the static SetupAppTheme.onDialogClick, passing the dialog and the
 * clicked index unchanged; it holds no state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupAppThemeClickListener implements DialogInterface.OnClickListener {
    public SetupAppThemeClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupAppTheme.onDialogClick(dialogInterface, i);
    }

    public SetupAppThemeClickListener(int i) {}
}
