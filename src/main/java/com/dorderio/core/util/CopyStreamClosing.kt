/*
 * Copies an input stream into this receiver, cast to FileOutputStream, then closes the receiver
 * even when the copy throws.
 */
package com.dorderio.core.util

import java.io.Closeable
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.CancellationException

internal fun Closeable?.copyStreamClosing(input: InputStream): Long {
    var failure: Throwable? = null
    try {
        val output = this as FileOutputStream

        // Copy the input stream to the output stream
        return input.copyTo(output)
    } catch (e: Throwable) {
        failure = e
        throw e
    } finally {
        closeSuppressing(failure)
    }
}

internal fun Closeable?.closeSuppressing(failure: Throwable?) {
    if (this == null) return

    try {
        this.close()
    } catch (e: Throwable) {
        // Cancellation still propagates; any other close error becomes suppressed on the copy
        // failure, or is dropped after a successful copy.
        if (e is CancellationException) throw e
        failure?.addSuppressed(e)
    }
}
