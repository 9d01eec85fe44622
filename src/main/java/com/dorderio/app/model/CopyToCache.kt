package com.dorderio.app.model

import com.dorderio.core.util.useSuspending
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Copies this input stream to [cache].
 *
 * @return Number of bytes copied
 */
internal suspend fun InputStream.copyToCache(cache: File) = useSuspending { bis ->
    copyToFileStream(bis, FileOutputStream(cache))
}
