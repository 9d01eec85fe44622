/*
 * Builds OkHttp disk caches for a Context, each sized by Utils.calculateDiskCacheSize on its own
 * directory.
 */
package com.squareup.picasso

import android.content.Context
import okhttp3.Cache
import java.io.File

val Context.defaultCache: Cache
    get() {
        val cacheDir = File(cacheDir, "app-cache")
        cacheDir.mkdirs()
        return Cache(cacheDir, cacheDir.defaultCacheSize)
    }

private val File.defaultCacheSize: Long
    get() = Utils.calculateDiskCacheSize(this)

val Context.defaultPicassoCache: Cache
    get() {
        // The !! throws a NullPointerException if Utils returns no directory.
        val cache = Utils.createDefaultCacheDir(this)!!
        return Cache(cache, cache.defaultCacheSize)
    }
