/*
 * Stateless dialog action that does nothing; it is the cancel handler for the file request dialog.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

object RequestFileCancel : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
    }
}
