/*
 * Cancel handler that does nothing; closing the error dialog needs no follow-up.
 */
package com.dorderio.app.activity

import android.content.DialogInterface

object ErrorDialogDismissed : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
    }
}
