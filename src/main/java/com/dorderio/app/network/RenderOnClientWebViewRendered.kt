/*
 * Completes a client-rendered download by logging the elapsed time, then passing a non-null file's
 * path and name to finishDownload, or calling sendFailure when the file is null.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.model.PrintOrder
import com.dorderio.core.util.logInfo
import java.io.File

suspend fun renderOnClientWebViewRendered(
    file: File?,
    startTimeMs: Long,
    service: DownloadProjectService,
    intent: Intent,
    format: Format,
    shareToPackage: String?,
    printOrder: PrintOrder?,
    requestId: String,
) {
    // Dividing by 1000.0 keeps fractional seconds, so 2500 ms logs 2.5 seconds.
    logInfo("Client rendering completing download request after ${(System.currentTimeMillis() - startTimeMs) / 1000.0} seconds")

    if (file != null)
        service.finishDownload(
            intent,
            format,
            file.path,
            file.name,
            shareToPackage,
            printOrder,
            requestId
        )
    else
        service.sendFailure(intent)
}
