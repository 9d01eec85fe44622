/*
 * Handler for the OK button of the dialog built by ImportPdfConfirmationDialogSetup; clicking it
 * takes no action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object ImportPdfConfirmationDialogDismiss : (DialogInterface) -> Unit {

    override fun invoke(p1: DialogInterface) {
        onDialogButtonClick(p1)
    }
    fun onDialogButtonClick(dialog: DialogInterface) {
    }
}
