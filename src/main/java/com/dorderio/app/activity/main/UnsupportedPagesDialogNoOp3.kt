/*
 * Dialog callback that takes the dialog and performs no action.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

internal object UnsupportedPagesDialogNoOp3 : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
