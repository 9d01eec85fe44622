/*
 * Fills an alert builder with an edit-style positive button and a cancel button handled by
 * ImportPdfConfirmationEditCancel. The label is edit_everything when hasAnnotator() returns true,
 * otherwise import_and_edit. Clicking it sets the shared accepted flag and reruns doImportPdf for
 * the same project.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.cancelButton
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class ImportPdfConfirmationDialogWithEdit(
    private val accepted: Ref.BooleanRef,
    private val activity: ToolbarActivity,
    private val project: Project,
    private val withProgressShown: Boolean,
    private val skipConnectionChecks: Boolean
) : (AlertBuilder<out AlertDialog>) -> Unit {

    override fun invoke(p1: AlertBuilder<out AlertDialog>) {
        setupDialog(p1)
    }
    fun setupDialog(alertCompat: AlertBuilder<out AlertDialog>) {
        alertCompat.positiveButton(if (hasAnnotator()) R.string.edit_everything else R.string.import_and_edit) {
            accepted.element = true
            // True is passed as the third argument, which ImportPdfOnActivity fills from
            // skipImportConfirmation, so this rerun does not ask for confirmation again.
            activity.doImportPdf(project, withProgressShown, true, skipConnectionChecks)
        }

        alertCompat.cancelButton(ImportPdfConfirmationEditCancel)
    }
}
