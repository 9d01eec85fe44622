package com.dorderio.core.util

import java.util.concurrent.CancellationException

/**
 * Runs [block] and gives its result or failure; a failure is logged at [logLevel] unless that is null, and a
 * cancellation is rethrown.
 */
inline fun <T, R> T.runCatchingLogged(logLevel: Int? = null, block: T.() -> R): Result<R> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (logLevel != null) logException(logLevel, e)
        Result.failure(e)
    }
