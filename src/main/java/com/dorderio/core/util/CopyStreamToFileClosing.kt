/*
 * Writes this receiver, as an InputStream, to the given file through writeStreamToFile, then
 * closes it the same way copyStreamClosing does.
 */
package com.dorderio.core.util

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.Closeable
import java.io.File
import java.io.InputStream

suspend fun Closeable?.copyStreamToFileClosing(
    file: File,
    uri: Uri?,
    doc: DocumentFile?,
) {
    var failure: Throwable? = null
    try {
        val input = this as InputStream

        // The length comes from the document when one is given, else from available(), which may
        // be only an estimate.
        val length = doc?.length() ?: input.available().toLong()
        input.writeStreamToFile(file, uri, doc, length)
    } catch (e: Throwable) {
        failure = e
        throw e
    } finally {
        closeSuppressing(failure)
    }
}
