/*
 * Copies the remaining bytes of an in-memory stream into a file, with both streams wrapped in
 * useSuspending.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.useSuspending
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.writeStreamToFile(
    stream: ByteArrayInputStream,
    file: File
) = stream.useSuspending {
    // Opening without append truncates an existing file first.
    FileOutputStream(file).useSuspending { stream.copyTo(it) }
}
