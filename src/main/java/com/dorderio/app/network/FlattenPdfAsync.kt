/*
 * Exports the project's file through exportPdf, with separate flags for flattening annotations,
 * redactions and forms and an optional page selection. The result is then handed to
 * UploadPdfResult inside a uiThread block.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.exportPdf
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread
import java.io.File

internal suspend fun FlattenPdfAsync(context: AsyncContext<PdfExportService>, project: Project, file: File, flattenAnnotations:Boolean, flattenRedactions: Boolean, flattenForms: Boolean, pages:IntArray?, forConversion:Boolean, prefs:SharedPreferences, newIntent:Intent, url:String) {
    // When ref.get() returns null, the export is skipped and f stays null, but UploadPdfResult is
    // still called with that null.
    val f = context.ref.get()?.run {

        val extraOpts = project.password
        // A null pages array is passed through unchanged, and forConversion turns on the
        // compliance export.
        exportPdf(
            file = file,
            password = extraOpts,
            flattenAnnotations = flattenAnnotations,
            flattenRedactions = flattenRedactions,
            flattenForms = flattenForms,
            flattenPages = pages,
            ensureCompliance = forConversion,
            prefs = prefs
        )
    }

    uiThread(context) {
        UploadPdfResult(f, newIntent, project, forConversion, url, prefs)
    }
}
