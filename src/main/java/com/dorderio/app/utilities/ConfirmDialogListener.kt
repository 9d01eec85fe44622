/*
 * Dialog listener that ignores the dialog it gets, for buttons needing no action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object ConfirmDialogListener : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = Unit
}
