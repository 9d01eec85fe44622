package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder2
import com.dorderio.core.util.okButton

internal object AddedToBrandKitAlert : (AlertBuilder2<AlertDialog>)->Unit {
    /**
     * Gives the alert a single OK button whose click does nothing.
     */
    override fun invoke(alertCompat: AlertBuilder2<AlertDialog>) {
        alertCompat.okButton(AddedToBrandKitClick)
    }
}
