/*
 * Dialog dismiss callback that does nothing, so dismissing triggers no action.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

internal object UnsupportedPagesDialogDismissNoOp : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
