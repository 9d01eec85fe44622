/*
 * Acts as a print watchdog: waits timeoutSeconds, cancels the service's print signal when one
 * exists, logs a warning, then finishes printing through pdfPrintFinished inside renderContext.
 */
package com.dorderio.app.network

import android.content.Intent
import android.net.Uri
import android.print.PrintDocumentAdapter
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.renderContext
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun pdfPrintTimeout(timeoutSeconds: Long, service: DownloadProjectService, printAdapter: PrintDocumentAdapter, pdfFile: File, externalUri: Uri?, intent: Intent, callback: suspend (File?) -> Unit) {
    // For example, 30 seconds waits 30000 ms; if this coroutine is cancelled first, delay throws
    // and nothing below runs.
    delay(TimeUnit.SECONDS.toMillis(timeoutSeconds))

    DownloadProjectService.printCancellationSignal(service)?.cancel()
    logWarning("Client rendering WebView PDF printing write timed out, not responding after $timeoutSeconds seconds")

    withContext(renderContext) {
        pdfPrintFinished(printAdapter, service, pdfFile, externalUri, intent, callback)
    }
}
