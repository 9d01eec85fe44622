package com.dorderio.app.network

import com.dorderio.app.utilities.PingStatusCache
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/** The status of a call that never reached the backend (no connection, unknown host, refused). */
const val NO_CONNECTION = 0

/** The status of a call that timed out. */
const val TIMEOUT = 408

/** The status a failed connection stands for: [TIMEOUT] for a timeout, else [NO_CONNECTION]. */
fun statusCodeOf(e: IOException): Int =
    if (e is SocketTimeoutException || e is InterruptedIOException) TIMEOUT else NO_CONNECTION

/** Whether [status] means that the backend could not be reached. */
fun isConnectionError(status: Int?): Boolean = status == NO_CONNECTION || status == TIMEOUT
fun isNetworkError(status: Int?): Boolean = isConnectionError(status)
fun isNetworkFailure(status: Int?): Boolean = isConnectionError(status)
@JvmName("isConnectionErrorOf")
fun Int?.isConnectionError(): Boolean = isConnectionError(this)

@get:JvmName("isNetworkErrorOf")
val Int?.isNetworkError: Boolean get() = isConnectionError(this)
val Int?.isNoConnection: Boolean get() = isConnectionError(this)
val ApiResponse<*>.isConnectionError: Boolean get() = isConnectionError(status)

/** Whether a call that ended with [this] status may work when tried again: no answer, a timeout or a server error. */
val Int?.isRetryable: Boolean get() = this == null || isConnectionError(this) || this in 500..599

/** Forgets what the last ping of this url answered, so that the next ping asks again. */
fun String.clearCached() {
    PingStatusCache.statusByUrl.remove(this)
}

/** A response's content as one line for the logs. */
@JvmName("logStringOf")
fun Any?.toLogString(): String = toLogString(this)
fun Any?.asLogString(): String = toLogString(this)
fun Any?.debug(): String = toLogString(this)
fun String.formatForLog(): String = toLogString(this)
fun String.formatErrorForLog(): String = toLogString(this)
@JvmName("debugStringOf")
fun Any?.toDebugString(): String = toLogString(this)
fun toDebugString(value: Any?): String = toLogString(value)
fun loggable(value: Any?): String = toLogString(value)

/** What a failed answer says, for the log. */
fun errorDescription(body: Any?): String = describeBody(body)
fun describeResponse(body: Any?): String = describeBody(body)
fun String?.firestarterBodyText(): String = describeBody(this?.let { runCatching { org.json.JSONObject(it) }.getOrNull() ?: it })
