/*
 * Receives the result of a PrintDocumentAdapter write of a WebView page into pdfFile and hands it
 * back to DownloadProjectService. Each outcome first cancels the job in jobRef and finishes the
 * adapter, then continues in the service scope on the IO dispatcher. Success passes pdfFile to
 * callback; cancellation and failure are routed to the service.
 */
package com.dorderio.app.network

import android.content.Intent
import android.net.Uri
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.webkit.WebView
import com.dorderio.app.model.PageSvgResult
import com.dorderio.app.model.Project
import com.dorderio.core.util.copyFileTo
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.print.PrintDocumentAdapter.WriteResultCallback as PdfWriteResultCallback

/**
 * Holds every renderPdf argument so that a failed write can be retried with identical inputs.
 */
class RenderPdfWriteResultCallback(
    val jobRef: Ref.ObjectRef<Job>,
    val adapter: PrintDocumentAdapter,
    val service: DownloadProjectService,
    val callback: suspend (pdfFile: File?) -> Unit,
    val pdfFile: File,
    val retryAttempt: Int,
    val view: WebView,
    val intent: Intent,
    val requestId: String,
    val project: Project,
    val page: Int,
    val dimensions: PageSvgResult,
    val titleOverride: String?,
    val toExternalFile: Boolean,
    val externalUri: Uri
) : PdfWriteResultCallback() {
    private fun finishPrinting() {
        jobRef.element?.cancel()

        adapter.onFinish()
    }

    override fun onWriteCancelled() {
        // A cancellation is ignored when the job in jobRef is already cancelled; a null job counts
        // as not cancelled, so handling proceeds.
        if (jobRef.element?.isCancelled != true) {
            finishPrinting()

            logWarning("Client rendering WebView PDF printing write cancelled")

            service.setRendering(true)

            service.scope.launch(ioDispatcher) {
                service.handleWriteCancelled(pdfFile, externalUri, callback)
            }
        }
    }

    override fun onWriteFailed(error: CharSequence?) {
        finishPrinting()

        logWarning("Client rendering WebView PDF printing write failed with error: $error")

        // A failure without an error message is retried a limited number of times
        if (error == null && retryAttempt < 4) {
            // Starting from retryAttempt 0, calls arrive with 0, 1, 2 and 3 and retry, giving up
            // to four retries; a call with 4 takes the else branch.
            service.scope.launch(ioDispatcher) {
                service.renderPdf(view, intent, requestId, project, page, dimensions, titleOverride, toExternalFile, callback, retryAttempt + 1, pdfFile, externalUri)
            }
        } else {
            service.scope.launch(ioDispatcher) {
                service.contentResolver.copyFileTo(pdfFile, externalUri)

                service.deliverPdf(intent)

                // A failure still completes the caller, passing null instead of the file.
                callback(null)
            }
        }
    }

    override fun onWriteFinished(pages: Array<PageRange?>) {
        finishPrinting()

        logInfo("Client rendering WebView PDF printing write finished")

        service.scope.launch(ioDispatcher) {
            // The written page ranges are not checked, and pdfFile is handed over as is.
            callback(pdfFile)
        }
    }
}
