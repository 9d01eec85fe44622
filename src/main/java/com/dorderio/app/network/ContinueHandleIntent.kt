/*
 * Forwards the intent-handling request to handleIntentStep unchanged, except that the preprocessed
 * file is passed last.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import java.io.File

suspend fun PdfExportService.continueHandleIntent(
    preprocessedFile: File?,
    newIntent: Intent,
    project: Project?,
    forConversion: Boolean,
    url: String,
    prefs: SharedPreferences
) {
    // Argument order differs from this function's own parameters.
    handleIntentStep(
        newIntent,
        project,
        forConversion,
        url,
        prefs,
        preprocessedFile
    )
}
