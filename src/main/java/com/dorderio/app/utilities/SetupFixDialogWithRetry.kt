/*
 * Sets the same Fix button and empty dismiss handler as SetupFixDialog, with the button restoring
 * purchases through the toolbar activity.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.setOnDismiss
import com.dorderio.core.util.setPositiveButton
import com.dorderio.wattpadcovers.R

private class SetupFixDialogWithRetry(
    val iab: Iab
) {
    fun setupFixDialog(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.setPositiveButton(R.string.fix) {
            // Skipped silently when toolbarActivity returns null.
            iab.toolbarActivity()?.restorePurchase()
        }
        alertCompat.setOnDismiss { }
    }
}
