/*
 * Compresses a bitmap as JPEG at quality 100 into a file stream, closing the stream whether
 * compression succeeds, returns false, or throws.
 */
package com.dorderio.app.utilities

import android.graphics.Bitmap
import java.io.Closeable
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

// Errors from close() are attached to an earlier failure if there is one, otherwise ignored
private fun Closeable.closeSuppressing(failure: Throwable?) {
    try {
        close()
    } catch (e: CancellationException) {
        // Cancellation passes through instead of being suppressed.
        throw e
    } catch (t: Throwable) {
        failure?.addSuppressed(t)
    }
}

private suspend fun CoroutineScope.shareToSaveBitmap(stream: FileOutputStream, bitmap: Bitmap): Boolean {
    var failure: Throwable? = null
    try {
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
    } catch (t: Throwable) {
        // Kept so the finally block can attach any close error to it.
        failure = t
        throw t
    } finally {
        stream.closeSuppressing(failure)
    }
}
