/*
 * Stateless dialog click listener that forwards the dialog and the clicked button index,
 * unchanged, to the static ProjectPagesPicker.onDialogClick.
 */
package com.dorderio.app.widget;

import android.content.DialogInterface;

public final class ProjectPagesClickListener implements DialogInterface.OnClickListener {
    public ProjectPagesClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ProjectPagesPicker.onDialogClick(dialogInterface, which);
    }

    public ProjectPagesClickListener(int i) {
    }
}
