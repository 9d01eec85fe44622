/*
 * Reacts to the print adapter's layout result while rendering a PDF. On cancel or failure it calls
 * onFinish on the adapter and hands off to a coroutine on the main dispatcher in the service
 * scope. On success it opens a descriptor on the IO dispatcher, stores a timeout job in the shared
 * reference, then asks the adapter to write to that descriptor.
 */
package com.dorderio.app.network

import android.content.Intent
import android.net.Uri
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.dorderio.core.util.copyFileToUri
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchCatching
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.mainDispatcher
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.print.PrintDocumentAdapter.LayoutResultCallback as LayoutCallback

class RenderPdfLayoutResultCallback(
    private val service: DownloadProjectService,
    private val timeout: Ref.ObjectRef<Job>,
    private val printAdapter: PrintDocumentAdapter,
    private val writeResultCallback: RenderPdfWriteResultCallback,
    private val externalUri: Uri,
    private val pdfFile: File,
    private val timeoutSeconds: Long,
    private val intent: Intent,
    private val callback: suspend (File?) -> Unit
) : LayoutCallback() {

    override fun onLayoutCancelled() {
        printAdapter.onFinish()
        logWarning("Client rendering WebView PDF printing layout cancelled")
        // Only the cancel path calls setRendering(true); the failure path does not.
        service.setRendering(true)

        service.scope.launch(mainDispatcher()) {
            handleLayoutCancelled(service, pdfFile, externalUri, callback)
        }
    }

    override fun onLayoutFailed(error: CharSequence?) {
        printAdapter.onFinish()
        logWarning("Client rendering WebView PDF printing layout failed with error: $error")

        service.scope.launch(mainDispatcher()) {
            handleLayoutFailed(service, pdfFile, externalUri, intent, callback)
        }
    }

    override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
        launchCatching(service.scope, mainDispatcher(), {
            val fd = withContext(ioDispatcher()) { openParcelFileDescriptor(externalUri, service, pdfFile) }

            // Stored in the shared reference so the error handler below, or any other holder of
            // the same Ref, can cancel it.
            timeout.element = service.scope.launch(ioDispatcher()) {
                awaitTimeout(timeoutSeconds, service, printAdapter, pdfFile, externalUri, intent, callback)
            }

            // PageRange(0, 0) requests only the first page.
            printAdapter.onWrite(arrayOf(PageRange(0, 0)), fd, service.cancellationSignal, writeResultCallback)
        }) {
            if (it != null) {
                // The element can be null if opening the descriptor threw before the timeout job
                // was stored.
                timeout.element?.cancel()
                printAdapter.onFinish()
                // Copy what was written so far, and report failure unless the job was cancelled
                service.scope.launch(mainDispatcher()) {
                    service.contentResolver.copyFileToUri(pdfFile, externalUri)
                    if (it !is CancellationException) {
                        service.showIntent(intent)
                        callback(null)
                    }
                }
            }
        }
    }
}
