package com.dorderio.core.util

import java.security.MessageDigest

/** Hashes values of the environment, such as the device id. */
object EnvironmentDigest {
    /** The SHA-256 of [value], as lowercase hex. */
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}

/** Logs [tr] at [logLevel]. */
internal fun report(logLevel: Int, tr: Throwable) = logException(logLevel, tr)

/** The result of [block], or null when it throws. */
inline fun <T> takeOrNullIfThrows(block: () -> T): T? = try {
    block()
} catch (e: java.util.concurrent.CancellationException) {
    throw e
} catch (e: Throwable) {
    null
}

fun String.trimmed(): String = trim()

/** [block] run on this value, or null when it throws. */
inline fun <T, R> T.catchAll(block: (T) -> R): R? = takeOrNullIfThrows { block(this) }
