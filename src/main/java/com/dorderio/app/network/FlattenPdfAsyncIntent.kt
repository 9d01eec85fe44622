/*
 * Runs the same export as FlattenPdfAsync, but one flatten flag covers annotations, redactions and
 * forms, and there is no page selection. The result then goes to the service's
 * uploadPdfWithService.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.exportPdf
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread
import java.io.File

internal suspend fun FlattenPdfAsyncIntent(context: AsyncContext<PdfExportService>, project: Project, file: File, flatten: Boolean, forConversion: Boolean, prefs:SharedPreferences, intent:Intent, url:String) {
    // If the referent is gone, no export happens and uploadPdfWithService receives a null file.
    val f = context.ref.get()?.run {

        val extraOpts = project.password
        exportPdf(
            file = file,
            password = extraOpts,
            flattenAnnotations = flatten,
            flattenRedactions = flatten,
            flattenForms = flatten,
            ensureCompliance = forConversion,
            prefs = prefs
        )
    }

    uiThread(context) {
        it.uploadPdfWithService(intent, project, flatten, forConversion, url, prefs, f)
    }
}
