/*
 * Gives the export callback in FlattenPdfAsyncIntent a route to the companion's uploadPdfFile,
 * which forwards the same arguments to the private uploadPdf.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import java.io.File

internal suspend fun PdfExportService.uploadPdfWithService(intent: Intent, project: Project, flatten: Boolean, forConversion: Boolean, url: String, prefs: SharedPreferences, f: File?) =
    HandleIntentUpload.uploadPdfFile(this, intent, project, flatten, forConversion, url, prefs, f)
