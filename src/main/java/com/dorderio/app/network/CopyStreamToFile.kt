/*
 * Copies an input stream into a file stream and returns the byte count from copyTo. The input is
 * closed afterwards whether or not the copy succeeded, while the output stream is left open.
 */
package com.dorderio.app.network

import java.io.Closeable
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.copyStreamToFile(inputStream: Closeable, fos: FileOutputStream): Long {
    var failure: Throwable? = null
    try {
        // If the Closeable is not an InputStream, the cast throws, and that error is recorded as
        // the failure.
        return (inputStream as InputStream).copyTo(fos)
    } catch (e: Throwable) {
        failure = e
        throw e
    } finally {
        // A failed close is only attached to a failed copy, otherwise it is ignored
        val closeError = try {
            inputStream.close()
            null
        } catch (e: CancellationException) {
            // Cancellation raised while closing is rethrown, not swallowed.
            throw e
        } catch (e: Throwable) {
            e
        }
        if (closeError != null) failure?.addSuppressed(closeError)
    }
}
