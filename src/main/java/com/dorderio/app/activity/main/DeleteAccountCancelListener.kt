/*
 * Dialog click callback that takes no action on the dialog it receives.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

object DeleteAccountCancelListener {
    fun onDialogClick(it: DialogInterface) {
        // Do nothing
    }
}
