package com.dorderio.core.util

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream

/** This string as a [Uri]. */
fun String.toUri(): Uri = Uri.parse(this)

/**
 * Writes this stream to [file], off the main thread; [uri], [doc] and [length] describe the source, which the
 * file's parent folder is made for.
 */
suspend fun InputStream.writeStreamToFile(file: File, uri: Uri?, doc: DocumentFile?, length: Long) {
    withContext(ioDispatcher) {
        file.parentFile?.mkdirs()
        file.outputStream().use { copyTo(it) }
    }
}
