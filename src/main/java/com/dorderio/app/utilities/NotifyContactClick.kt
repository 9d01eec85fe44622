/*
 * Adapts a plain no-argument action into a dialog callback that runs it and ignores the dialog.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal class NotifyContactClick(private val onContactClick: () -> Unit) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        onContactClick()
    }
}
