package com.dorderio.core.util

import java.io.Closeable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Execute [block] with this resource and then close it down correctly whether an exception
 * is thrown or not.
 *
 * @param block a function to process this [Closeable] resource.
 * @return the result of [block] function invoked on this resource.
 */
suspend inline fun <T : Closeable?, R> T.useSuspending(crossinline block: suspend (T) -> R): R = withContext(Dispatchers.IO) {
    // Kept so that a later close failure is attached to it rather than replacing it.
    var primaryException: Throwable? = null
    try {
        block(this@useSuspending)
    }
    catch (e: Throwable) {
        primaryException = e
        throw e
    }
    finally {
        if (this@useSuspending != null) {
            // a failure to close is kept as suppressed by the original failure, otherwise thrown
            try {
                this@useSuspending.close()
            }
            catch (closeException: CancellationException) {
                throw closeException
            }
            catch (closeException: Throwable) {
                primaryException?.addSuppressed(closeException) ?: throw closeException
            }
        }
    }
}
