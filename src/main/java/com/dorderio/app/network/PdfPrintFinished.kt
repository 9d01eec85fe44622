/*
 * Ends the print adapter's job, then repeats the failed-layout steps: copyFileToUri when a Uri
 * exists, handleIntent, and a null callback.
 */
package com.dorderio.app.network

import android.content.Intent
import android.net.Uri
import android.print.PrintDocumentAdapter
import com.dorderio.core.util.copyFileToUri
import java.io.File

suspend fun pdfPrintFinished(printAdapter: PrintDocumentAdapter, service: DownloadProjectService, pdfFile: File, externalUri: Uri?, intent: Intent, callback: suspend (File?) -> Unit) {
    // onFinish tells the adapter printing is over so it can release its resources.
    printAdapter.onFinish()

    externalUri?.let { copyFileToUri(service.contentResolver, pdfFile, it) }
    DownloadProjectService.handleIntent(service, intent)
    callback(null)
}
