/*
 * Alert setup that gives the dialog an OK button wired to AddedToBrandKitClick, whose handler body
 * is empty.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.okButton

internal object AddedToBrandKitAlert : (AlertBuilder<AlertDialog>)->Unit {
    override fun invoke(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.okButton(AddedToBrandKitClick)
    }
}
