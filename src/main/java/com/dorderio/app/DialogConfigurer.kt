package com.dorderio.app

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton

/**
 * Helper class for configuring an alert dialog.
 * Responsible for setting up the dialog view and behavior
 */
class DialogConfigurer(private val dialogView: View) {

    /**
     * Cancel is disabled, so back presses and outside taps do not close the dialog.
     */
    fun configureDialog(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.customView = dialogView
        alertCompat.isCancelable = false
        alertCompat.positiveButton { }
    }
}
