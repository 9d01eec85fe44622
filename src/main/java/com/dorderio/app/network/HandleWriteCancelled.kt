/*
 * Copies the PDF file to the external Uri, then invokes the callback with null.
 */
package com.dorderio.app.network

import android.net.Uri
import com.dorderio.core.util.copyFileToUri
import java.io.File

suspend fun DownloadProjectService.handleWriteCancelled(
    pdfFile: File,
    externalUri: Uri,
    callback: suspend (File?) -> Unit
) {
    contentResolver.copyFileToUri(pdfFile, externalUri)
    callback(null)
}
