/*
 * Handler for the cancel button of ImportPdfConfirmationDialogProceed; clicking it takes no
 * action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object ImportPdfConfirmationProceedCancel : (DialogInterface) -> Unit {

    override fun invoke(p1: DialogInterface) {
        onDialogButtonClick(p1)
    }
    fun onDialogButtonClick(dialog: DialogInterface) {
    }
}
