/*
 * Fills in the buttons of an alert shown after a PDF import. The positive button starts an import
 * of project for editing. When an imported project exists, the negative button opens it in the
 * editor. Both buttons set the shared reacted flag before acting.
 */
package com.dorderio.app.utilities

import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class ImportAndEditAlert(
    private val importedProject: Project?,
    private val reacted: Ref.BooleanRef,
    private val activity: ToolbarActivity,
    private val userPrefs: SharedPreferences,
    private val project: Project,
    private val via: String,
    private val finishOnEdit: Boolean
) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>): Unit {
        // The label depends on hasAnnotator. This button works on project, not importedProject.
        alert.positiveButton(
            if (hasAnnotator) R.string.upload_to_edit_everything
            else R.string.import_and_edit
        ) {
            reacted.element = true
            importPdfForEditing(activity, userPrefs, project, via)
        }

        // When importedProject is null, no edit button is added, so only the import choice
        // remains.
        if (importedProject != null) {
            alert.negativeButton(
                if (hasAnnotator) R.string.edit_everything
                else R.string.edit
            ) {
                reacted.element = true
                activity.toast(getFormattedString(R.string.opening_pdf_project_named_s, importedProject.title))
                // In the redirect's callback, finishOnEdit chooses between finishing the activity
                // and only dismissing progress.
                RedirectTarget.OPEN_EDITOR.redirect(activity, importedProject.encodedId,
                    importedProject = importedProject) {
                    if (finishOnEdit)
                        activity.finish()
                    else
                        activity.dismissProgress()
                }
            }
        }
    }
}
