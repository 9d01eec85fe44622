/*
 * Fills an alert builder with a Proceed button and a cancel button handled by
 * ImportPdfConfirmationProceedCancel. Proceed runs doImportPdf again for the same project. It
 * keeps the progress and confirmation flags it was given and passes true as the fourth argument,
 * which ImportPdfOnActivity fills from skipConnectionChecks.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.cancelButton
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class ImportPdfConfirmationDialogProceed(
    private val accepted: Ref.BooleanRef,
    private val activity: ToolbarActivity,
    private val project: Project,
    private val withProgressShown: Boolean,
    private val skipImportConfirmation: Boolean
) : (AlertBuilder<out AlertDialog>) -> Unit {

    override fun invoke(p1: AlertBuilder<out AlertDialog>) {
        setupDialog(p1)
    }
    fun setupDialog(alertCompat: AlertBuilder<out AlertDialog>) {
        alertCompat.positiveButton(R.string.proceed) {
            // The shared BooleanRef lets whoever built this handler see afterwards that Proceed
            // was chosen.
            accepted.element = true
            activity.doImportPdf(project, withProgressShown, skipImportConfirmation, true)
        }

        alertCompat.cancelButton(ImportPdfConfirmationProceedCancel)
    }
}
