/*
 * A dismiss callback that does nothing, for places that require a listener.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

object DialogDismissListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // Nothing to do
    }
}
