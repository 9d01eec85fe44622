/*
 * Dialog callback that ignores the dialog it receives and does nothing.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface

object LicenseDeclinedListener : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
            // Do nothing
    }
}
