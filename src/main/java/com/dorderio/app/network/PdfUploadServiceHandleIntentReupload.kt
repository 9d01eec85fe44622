/*
 * Handles a reupload intent by passing its file details to uploadPdf with a null URL.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import java.io.File

private suspend fun PdfUploadService.handleIntentReupload(intent: Intent, prefs: SharedPreferences, password: String?, path: String?, file: File?, name: String) {
    uploadPdf(file, path, password, name, null, intent, prefs)
}
