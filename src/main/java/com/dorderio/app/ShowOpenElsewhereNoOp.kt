/*
 * Dialog dismiss handler that ignores its dialog and does nothing.
 */
package com.dorderio.app

import android.content.DialogInterface

internal object ShowOpenElsewhereNoOp : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // Do nothing
    }
}
