package com.dorderio.app.utilities

import java.io.Closeable
import java.util.concurrent.CancellationException

/**
 * A null receiver runs the block and skips closing entirely.
 */
internal suspend fun <T : Closeable?, R> T.useSuspendingClosable(block: suspend (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // Kept so a later close failure is attached to it instead of replacing it.
        exception = e
        throw e
    } finally {
        // A failing close is kept as suppressed on the block's exception, or thrown if the block succeeded; cancellation is rethrown
        this?.let { closeable ->
            try {
                closeable.close()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                exception?.addSuppressed(e) ?: throw e
            }
        }
    }
}
