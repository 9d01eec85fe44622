package com.dorderio.app.utilities

import java.util.concurrent.ConcurrentHashMap

/**
 * The HTTP status of the last ping of each URL while it is known: pingUrl records it and drops it
 * again when a ping fails without a status.
 */
object PingStatusCache {
    val statusByUrl: MutableMap<String, Int> = ConcurrentHashMap()
}
