/*
 * Helpers that send messages and throwables, at one of the level constants below, to the shared
 * MultiplatformLogger instance. They also run a block, rethrow cancellation and log any other
 * throwable at an optional level before returning it.
 */
package com.dorderio.multiplatform.data.core.util

import java.util.concurrent.CancellationException

const val VERBOSE = 2
const val DEBUG = 3
const val INFO = 4
const val WARN = 5
const val ERROR = 6
const val ASSERT = 7
const val UNKNOWN_CLASS = "Unknown exception class"

fun logMessage(logLevel: Int, msg: String) =
    MultiplatformLogger.instance.log(logLevel, msg)

fun logThrowable(logLevel: Int, msg: String, tr: Throwable) =
    MultiplatformLogger.instance.log(logLevel, msg, tr)

fun logException(logLevel: Int, tr: Throwable) =
    MultiplatformLogger.instance.log(logLevel, tr)

/**
 * Wraps the block's value in a success; any other throwable becomes a failure and is logged with
 * its stack only when logLevel is non-null.
 */
inline fun <T, R> T.runCatchingLogged(logLevel: Int? = null, block: T.() -> R): Result<R> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        // If this is a co-routine we shouldn't be suppressing cancellation events
        throw e
    } catch (e: Throwable) {
        if (logLevel != null) logException(logLevel, e)
        Result.failure(e)
    }

/**
 * Returns null when the block completes; otherwise it returns the caught throwable cast to T.
 */
inline fun <reified T : Throwable> catchLoggingTyped(
    logLevel: Int? = null,
    stackTrace: Boolean = true,
    block: () -> Unit,
): T? = try {
    block()
    null
} catch (e: Throwable) {
    if (e is CancellationException)
        throw e
    else {
        if (stackTrace) {
            if (logLevel != null) logException(logLevel, e)
        } else {
            // Without a stack trace, this logs the message, else the class's simple name, else
            // UNKNOWN_CLASS.
            if (logLevel != null) logMessage(logLevel, e.message ?: e::class.simpleName ?: UNKNOWN_CLASS)
        }
        e as T
    }
}

/**
 * Follows the same flow as catchLoggingTyped but returns the throwable without a cast.
 */
inline fun catchLogging(
    logLevel: Int? = null,
    stackTrace: Boolean = true,
    block: () -> Unit,
): Throwable? = try {
    block()
    null
} catch (e: Throwable) {
    if (e is CancellationException)
        throw e
    else {
        if (stackTrace) {
            if (logLevel != null) logException(logLevel, e)
        } else {
            if (logLevel != null) logMessage(logLevel, e.message ?: e::class.simpleName ?: UNKNOWN_CLASS)
        }
        e
    }
}
