/*
 * Dialog dismiss listener whose invoke ignores the dialog and does nothing.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface

object ExportOptionsShareDismiss : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
