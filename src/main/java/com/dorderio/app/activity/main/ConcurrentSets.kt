/*
 * Creates sets that several threads may update at once; elements must be non-null because the
 * backing map's keys cannot be null.
 */
package com.dorderio.app.activity.main

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object ConcurrentSets {
    // Thread-safe set backed by a ConcurrentHashMap
    @JvmStatic
    fun <E : Any> newConcurrentSet(@Suppress("UNUSED_PARAMETER") name: String): MutableSet<E> =
        Collections.newSetFromMap(ConcurrentHashMap())
}
