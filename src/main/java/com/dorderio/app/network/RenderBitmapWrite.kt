/*
 * Writes an already captured WebView bitmap to the export destination and returns the target file.
 * It gets the file and an optional content URI from DownloadProjectService, opens a stream for
 * whichever applies, compresses the bitmap as JPEG or PNG at the parsed quality, then recycles the
 * bitmap.
 */
package com.dorderio.app.network

import android.graphics.Bitmap
import com.dorderio.app.model.Project
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.parseQuality
import com.dorderio.core.util.useSuspending
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException

suspend fun renderBitmapWrite(
    service: DownloadProjectService,
    requestId: String,
    project: Project,
    format: Format,
    page: Int,
    titleOverride: String?,
    toExternalFile: Boolean,
    wholeWebViewBitmap: Bitmap,
    quality: String,
): File {
    logInfo("Client rendering WebView bitmap write")
    val (exportFile, uri) = DownloadProjectService.prepareOutputFile(service, requestId, project, format, page, titleOverride, toExternalFile)
    // A non-null URI takes precedence over the file. A null resolver or a null stream aborts the
    // write with CancellationException.
    val pngOutputStream = if (uri != null) service.contentResolver?.openOutputStream(uri) ?: throw CancellationException() else FileOutputStream(exportFile)
    pngOutputStream.useSuspending {
        wholeWebViewBitmap.compress(
            if (format == Format.JPG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG,
            quality.parseQuality()!!,
            pngOutputStream,
        )

        // The bitmap is recycled inside the stream block, so callers must not use it after this
        // function returns.
        wholeWebViewBitmap.recycle()
    }
    logInfo("Client rendering WebView bitmap write finished")
    return exportFile
}
