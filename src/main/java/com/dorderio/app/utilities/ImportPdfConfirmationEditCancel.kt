/*
 * Handler for the cancel button of ImportPdfConfirmationDialogWithEdit; clicking it takes no
 * action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object ImportPdfConfirmationEditCancel : (DialogInterface) -> Unit {

    override fun invoke(p1: DialogInterface) {
        onDialogButtonClick(p1)
    }
    fun onDialogButtonClick(dialog: DialogInterface) {
    }
}
