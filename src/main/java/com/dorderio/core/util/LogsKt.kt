/*
 * Routes log messages and throwables to the LogListener instances registered for each
 * android.util.Log priority, which is used here only as the integer level key. Every helper ends
 * in one of the three Int.dispatch functions. These look up the level's listener list in the
 * shared LogListener.listeners map and do nothing when no list is registered. Listeners must be
 * added before logging for their entries to arrive. The try helpers run a block, log what it
 * throws and return the caught throwable, or null when the block completes.
 */
@file:JvmName("LogsKt")

package com.dorderio.core.util

import android.util.Log
import java.util.concurrent.CancellationException

/**
 * Catches every Throwable type, but CancellationException is still rethrown by tryCatchAndLog.
 */
inline fun catchAndLog(
    logLevel: Int = Log.ERROR,
    stackTrace: Boolean = true,
    block: () -> Unit
): Throwable? = tryCatchAndLog<Throwable>(logLevel, stackTrace, block)

fun logDebug(msg: String) = Log.DEBUG.dispatchMessage(msg)
fun logDebug(msg: String, tr: Throwable) = Log.DEBUG.dispatchMessageWithThrowable(msg, tr)
fun logDebug(tr: Throwable) = Log.DEBUG.dispatchThrowable(tr)

fun logError(msg: String) = Log.ERROR.dispatchMessage(msg)
fun logError(msg: String, tr: Throwable) = Log.ERROR.dispatchMessageWithThrowable(msg, tr)
fun logError(tr: Throwable) = Log.ERROR.dispatchThrowable(tr)

fun logInfo(msg: String) = Log.INFO.dispatchMessage(msg)
fun logInfo(msg: String, tr: Throwable) = Log.INFO.dispatchMessageWithThrowable(msg, tr)
fun logInfo(tr: Throwable) = Log.INFO.dispatchThrowable(tr)

fun logVerbose(msg: String) = Log.VERBOSE.dispatchMessage(msg)
fun logVerbose(msg: String, tr: Throwable) = Log.VERBOSE.dispatchMessageWithThrowable(msg, tr)
fun logVerbose(tr: Throwable) = Log.VERBOSE.dispatchThrowable(tr)

fun logWarning(msg: String) = Log.WARN.dispatchMessage(msg)
fun logWarning(msg: String, tr: Throwable) = Log.WARN.dispatchMessageWithThrowable(msg, tr)
fun logWarning(tr: Throwable) = Log.WARN.dispatchThrowable(tr)

fun logWtf(msg: String) = Log.ASSERT.dispatchMessage(msg)
fun logWtf(msg: String, tr: Throwable) = Log.ASSERT.dispatchMessageWithThrowable(msg, tr)
fun logWtf(tr: Throwable) = Log.ASSERT.dispatchThrowable(tr)

/**
 * A throwable with a null message yields its class name, for example
 * "java.lang.IllegalStateException".
 */
val Throwable.messageOrClass: String
    get() = message ?: javaClass.name

val Throwable.stackTraceString: String
    get() = try {
        stackTraceToString()
    } catch (e: CancellationException) {
        // Cancellation is never swallowed into the fallback text.
        throw e
    } catch (e: Throwable) {
        "Unable to get stack trace: ${e.messageOrClass}"
    }

/**
 * Only failures of type T are logged and returned. For example,
 * tryCatchAndLog<java.io.IOException> given an IllegalStateException rethrows it unlogged.
 */
inline fun <reified T : Throwable> tryCatchAndLog(
    logLevel: Int = Log.ERROR,
    stackTrace: Boolean = true,
    block: () -> Unit
): T? = try {
    block()
    null
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    if (e !is T) throw e

    // With stackTrace false, listeners get only messageOrClass through onMessage, never the
    // throwable itself.
    if (stackTrace)
        logLevel.dispatchThrowable(e)
    else
        logLevel.dispatchMessage(e.messageOrClass)

    // The cast cannot fail, because the check above has already rethrown anything that is not a T.
    e as T
}

// Above debug level, a failing listener is reported at debug level instead of breaking the dispatch
private inline fun <T> Iterable<T>.eachLogListener(logLevel: Int, block: T.() -> Unit) {
    // At VERBOSE (2) or DEBUG (3), a failing listener's exception reaches the caller and the
    // remaining listeners are skipped. For example, an ERROR (6) listener failure is re-sent at
    // DEBUG (3), which does not catch again, so it cannot loop.
    if (logLevel > Log.DEBUG) {
        forEach {
            try {
                it.block()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Log.DEBUG.dispatchThrowable(e)
            }
        }
    } else {
        forEach(block)
    }
}

fun Int.dispatchMessage(msg: String) {
    // A level missing from the map yields null, and the message is dropped.
    LogListener.listeners[this]?.eachLogListener(this) { onMessage(msg) }
}

fun Int.dispatchMessageWithThrowable(msg: String, tr: Throwable) {
    LogListener.listeners[this]?.eachLogListener(this) { onMessageWithThrowable(msg, tr) }
}

fun Int.dispatchThrowable(tr: Throwable) {
    LogListener.listeners[this]?.eachLogListener(this) { onThrowable(tr) }
}

fun logException(tr: Throwable) = Log.ERROR.dispatchThrowable(tr)
fun logException(logLevel: Int, tr: Throwable) = logLevel.dispatchThrowable(tr)
fun logThrowable(logLevel: Int, tr: Throwable) = logLevel.dispatchThrowable(tr)
fun logThrowable(logLevel: Int, msg: String, tr: Throwable) = logLevel.dispatchMessageWithThrowable(msg, tr)

/**
 * Receives the log entries of the levels it is added for (see [LogListener.add]); nothing is logged at a level
 * without listeners.
 */
class LogListener(
    val onMessage: (String) -> Unit,
    val onMessageWithThrowable: (String, Throwable) -> Unit,
    val onThrowable: (Throwable) -> Unit
) {
    companion object {
        /**
         * The lists are CopyOnWriteArrayList, so adding or removing during a dispatch does not
         * disturb the iteration already in progress.
         */
        val listeners: java.util.concurrent.ConcurrentMap<Int, MutableList<LogListener>> = java.util.concurrent.ConcurrentHashMap()

        fun add(listener: LogListener, vararg logLevels: Int) {
            // Adding the same listener twice at one level stores it twice, so it receives each
            // entry twice.
            logLevels.forEach { listeners.getOrPut(it) { java.util.concurrent.CopyOnWriteArrayList() }.add(listener) }
        }

        fun remove(listener: LogListener) {
            // Removes one occurrence per level; emptied lists stay in the map.
            listeners.values.forEach { it.remove(listener) }
        }
    }
}

/** Logs as the app's code does through [LogListener]s. */
object Logger {
    @JvmStatic fun logDebug(msg: String) = Log.DEBUG.dispatchMessage(msg)
    @JvmStatic fun logInfo(msg: String) = Log.INFO.dispatchMessage(msg)
    /**
     * Same as logInfo, at INFO.
     */
    @JvmStatic fun log(msg: String) = Log.INFO.dispatchMessage(msg)
    @JvmStatic fun logWarning(msg: String) = Log.WARN.dispatchMessage(msg)
    @JvmStatic fun logError(msg: String) = Log.ERROR.dispatchMessage(msg)
    @JvmStatic fun logException(tr: Throwable) = Log.ERROR.dispatchThrowable(tr)
    @JvmStatic fun logException(logLevel: Int, tr: Throwable) = logLevel.dispatchThrowable(tr)
}

fun log(logLevel: Int, tr: Throwable) = logLevel.dispatchThrowable(tr)
fun log(logLevel: Int, msg: String) = logLevel.dispatchMessage(msg)
/**
 * Logs this string at ERROR; logW below logs the throwable at WARN.
 */
fun String.logE() = Log.ERROR.dispatchMessage(this)
fun Throwable.logW() = Log.WARN.dispatchThrowable(this)

/** Logs this message, or this throwable, at the level that the name tells. */
@JvmName("logDebugMessage") fun String.logDebug() = Log.DEBUG.dispatchMessage(this)
/**
 * The JvmName is required because the String receiver compiles to the same JVM signature as
 * logVerbose(msg: String) above; the same holds for the other renamed extensions.
 */
@JvmName("logVerboseMessage") fun String.logVerbose() = Log.VERBOSE.dispatchMessage(this)
@JvmName("logWarningMessage") fun String.logWarning() = Log.WARN.dispatchMessage(this)
@JvmName("logErrorMessage") fun String.logError() = Log.ERROR.dispatchMessage(this)
@JvmName("logWarningThrowable") fun Throwable.logWarning() = Log.WARN.dispatchThrowable(this)
@JvmName("logErrorThrowable") fun Throwable.logError() = Log.ERROR.dispatchThrowable(this)
