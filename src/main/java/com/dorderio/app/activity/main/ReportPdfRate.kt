/*
 * Marks the current project as rated in usage preferences, but only when a project id exists, and
 * then opens the app rating flow.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.utilities.rateApp
import com.dorderio.app.utilities.usagePrefs
import com.dorderio.core.base.putBoolean

internal class ReportPdfRate(private val editor: DesignEditorActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        if (editor.projectId != null)
            usagePrefs.putBoolean("prefsKeyProjectWasRated_" + editor.projectId, true)

        rateApp(editor)
    }
}
