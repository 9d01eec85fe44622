/*
 * Fills an alert builder with a supplied custom view and an OK button handled by
 * ImportPdfConfirmationDialogDismiss, giving an informational dialog whose button triggers no
 * further work.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.okButton

internal class ImportPdfConfirmationDialogSetup(private val dialogView: View) : (AlertBuilder<AlertDialog>) -> Unit {

    override fun invoke(p1: AlertBuilder<AlertDialog>) {
        setupDialog(p1)
    }
    fun setupDialog(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.customView = dialogView
        alertCompat.okButton(ImportPdfConfirmationDialogDismiss)
    }
}
