/*
 * Decides whether a PDF must be re-exported before it is uploaded. run either starts
 * FlattenPdfAsyncIntent under a notification, which returns through uploadPdfWithService and
 * uploadPdfFile, or it calls uploadPdf directly. Both paths end in upload.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.core.base.getBoolean
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.uiContext
import java.io.File

class HandleIntentUpload(
    private val prefs: SharedPreferences,
    private val flatten: Boolean,
    private val service: PdfExportService,
    private val project: Project,
    private val forConversion: Boolean,
    private val intent: Intent,
    private val url: String
) {
    /**
     * A null file skips the stored-state check and is uploaded as null.
     */
    suspend fun run(f: File?) {
        // Re-export the file first when its stored flattened state differs from the requested one
        if (f != null && prefs.getBoolean("prefsKeyPdfFlattenedForUrl_$url") != flatten) {
            with(service) {
                showNotification(context = uiContext()) {
                    FlattenPdfAsyncIntent(this, project, f, flatten, forConversion, prefs, intent, url)
                }
            }
        } else {
            // This branch is reached when f is null or when the stored flag for this url already
            // equals flatten.
            service.uploadPdf(intent, project, f, forConversion, flatten, url, prefs)
        }
    }


    companion object {
        suspend fun uploadPdfFile(service: PdfExportService, intent:Intent, project:Project, flatten: Boolean, forConversion: Boolean, url: String, prefs: SharedPreferences, f: File?) {
            service.uploadPdf(intent, project, f, forConversion, flatten, url, prefs)
        }

        private suspend fun PdfExportService.uploadPdf(intent: Intent, project: Project, f: File?, forConversion: Boolean, flatten: Boolean, url: String, prefs: SharedPreferences) {
            // project.path is passed as its own argument. argProject is set on the intent before
            // onPdfUploaded is called, so the listener receives the serialized project together
            // with newUrl.
            upload(intent, project, f, project.path, flatten, forConversion, url, prefs) { newUrl ->
                intent.putExtra("argProject", project.toJsonString())
                onPdfUploaded(intent, newUrl, project)
            }
        }
    }
}
