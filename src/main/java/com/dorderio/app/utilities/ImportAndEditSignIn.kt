/*
 * Dialog callback whose invoke hands the dialog to onDialogButtonClick, which takes no action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object ImportAndEditSignIn : (DialogInterface) -> Unit {

    override fun invoke(p1: DialogInterface) {
        onDialogButtonClick(p1)
    }
    fun onDialogButtonClick(dialog: DialogInterface) {
    }
}
