/*
 * Action that flags the status's url as ready for submission in preferences and then starts
 * PdfImportService with that url.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.utilities.preferences
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startActivityWithIntent

internal class StartPdfImport(private val status: FileDownloadData) : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) {
        // The key is a fixed prefix plus the url, so each url keeps its own flag.
        preferences.putBoolean("prefsKeyPdfReadyForSubmissionForUrl_" + status.url, true)
        activity.startActivityWithIntent(activity.newIntent<PdfImportService>(
            "item" to status.url
        ).setData(null))
    }
}
