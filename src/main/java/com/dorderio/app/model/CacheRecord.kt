package com.dorderio.app.model

import java.util.concurrent.ConcurrentHashMap

/** When the data kept under [key] was last loaded from the backend. */
class CacheRecord(val key: String) {
    @Volatile
    var updatedAt = 0L
        private set

    fun markUpdated(time: Long) {
        updatedAt = time
    }

    /** How many items the first load of the list gave, and whether a full page hints at more. */
    var loadedCount = 0
        private set
    var canLoadMore = true
        private set

    @JvmName("updateLoadedCount")
    fun setLoadedCount(count: Int) {
        loadedCount = count
    }

    @JvmName("updateCanLoadMore")
    fun setCanLoadMore(more: Boolean) {
        canLoadMore = more
    }
}

private val cacheRecords: MutableMap<String, CacheRecord> = ConcurrentHashMap()

/** The record of [key], made on first use. */
fun cacheRecord(key: String): CacheRecord = cacheRecords.getOrPut(key) { CacheRecord(key) }

fun cacheEntry(key: String): CacheRecord = cacheRecord(key)
