/*
 * Forwards each dialog click to the static SetupProjects.onDialogClick, passing the dialog and the
 * clicked index unchanged; it holds no state.
 */
package com.dorderio.app.fragments.tour;

import android.content.DialogInterface;

public final class SetupProjectsClickListener implements DialogInterface.OnClickListener {
    public SetupProjectsClickListener() {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetupProjects.onDialogClick(dialogInterface, i);
    }

    public SetupProjectsClickListener(int i) {}
}
