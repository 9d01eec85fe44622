/*
 * When a Uri exists, hands the local PDF and that Uri to copyFileToUri, then invokes the callback
 * with null.
 */
package com.dorderio.app.network

import android.net.Uri
import com.dorderio.core.util.copyFileToUri
import java.io.File

suspend fun pdfLayoutCancelled(service: DownloadProjectService, pdfFile: File, externalUri: Uri?, callback: suspend (File?) -> Unit) {
    externalUri?.let { copyFileToUri(service.contentResolver, pdfFile, it) }
    callback(null)
}
