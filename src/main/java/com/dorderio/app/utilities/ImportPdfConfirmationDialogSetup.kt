package com.dorderio.app.utilities

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder2
import com.dorderio.core.util.okButton

/**
 * Puts the given view into the dialog and adds a single OK button.
 */
internal class ImportPdfConfirmationDialogSetup(private val dialogView: View) : (AlertBuilder2<AlertDialog>) -> Unit {

    override fun invoke(p1: AlertBuilder2<AlertDialog>) {
        setupDialog(p1)
    }
    fun setupDialog(alertCompat: AlertBuilder2<AlertDialog>) {
        alertCompat.customView = dialogView
        alertCompat.okButton(ImportPdfConfirmationDialogDismiss)
    }
}
