/*
 * Runs copyFileToUri when a Uri exists, then DownloadProjectService.handleIntent with the intent,
 * and finally the callback with null.
 */
package com.dorderio.app.network

import android.content.Intent
import android.net.Uri
import com.dorderio.core.util.copyFileToUri
import java.io.File

suspend fun pdfLayoutFailed(service: DownloadProjectService, pdfFile: File, externalUri: Uri?, intent: Intent, callback: suspend (File?) -> Unit) {
    externalUri?.let { copyFileToUri(service.contentResolver, pdfFile, it) }
    DownloadProjectService.handleIntent(service, intent)
    callback(null)
}
