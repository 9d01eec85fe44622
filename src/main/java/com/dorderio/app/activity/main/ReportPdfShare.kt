/*
 * Records the project as rated under the same preference key that ReportPdfRate uses, but skips
 * this when there is no project id, and then shares the app.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.shareApp
import com.dorderio.app.utilities.usagePrefs
import com.dorderio.core.base.putBoolean

internal class ReportPdfShare(private val editor: DesignEditorActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        if (editor.projectId != null)
            usagePrefs.putBoolean("prefsKeyProjectWasRated_" + editor.projectId, true)

        shareApp(editor, App.THIS)
    }
}
