/*
 * Copies a byte-array stream into a cache file and returns the Long from copyTo.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.useSuspending
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream

suspend fun Closeable.copyToCache(cache: File): Long =
    useSuspending {
        // Any other kind of Closeable makes this cast throw.
        val input = it as ByteArrayInputStream
        FileOutputStream(cache).useSuspending { fos ->
            input.copyTo(fos)
        }
    }
