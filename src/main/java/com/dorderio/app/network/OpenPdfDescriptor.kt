/*
 * Returns a read-write descriptor for the PDF output: from the content resolver for an external
 * Uri, otherwise on the local file.
 */
package com.dorderio.app.network

import android.net.Uri
import android.os.ParcelFileDescriptor
import com.dorderio.core.util.logInfo
import java.io.File

fun openPdfDescriptor(externalUri: Uri?, service: DownloadProjectService, pdfFile: File): ParcelFileDescriptor? {
    logInfo("Client rendering WebView PDF printing layout finished")

    return if (externalUri != null)
        service.contentResolver.openFileDescriptor(externalUri, "rw", service.cancellationSignal)
    else {
        // MODE_READ_WRITE does not include MODE_CREATE, so the file must exist before it is
        // opened.
        pdfFile.createNewFile()
        ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_WRITE)
    }.also {
        logInfo("Client rendering WebView PDF printing write start")
    }
}
