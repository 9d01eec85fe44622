/*
 * Copies the whole stream into the cache file, replacing any existing content, and returns the
 * byte count from copyTo.
 */
package com.dorderio.app.model

import com.dorderio.core.util.useSuspending
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

suspend fun copyStreamToCache(stream: InputStream, cache: File): Long {
    return stream.useSuspending { bis ->
        FileOutputStream(cache).useSuspending { fileOut ->
            bis.copyTo(fileOut)
        }
    }
}
