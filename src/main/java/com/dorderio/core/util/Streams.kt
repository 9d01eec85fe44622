package com.dorderio.core.util

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream

/** This string as a [Uri]. */
fun String.toUri(): Uri = Uri.parse(this)

/** This file as a file: [Uri]. */
fun File.toUri(): Uri = Uri.fromFile(this)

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

/** Deletes the file (a folder with its content) when it lies inside the folder [within]; false when it doesn't or can't be deleted. */
fun File.delete(within: String): Boolean {
    val folder = File(within).canonicalFile
    val file = canonicalFile
    if (file == folder || !file.path.startsWith(folder.path + File.separator)) return false
    return file.deleteRecursively()
}

/** The folder that a downloaded copy of this address is kept in: the address's host. */
val String.directoryName: String get() = toUri().host ?: "downloads"

/** The file name of this address: its last path segment. */
val String.fileName: String get() = toUri().lastPathSegment ?: hashCode().toString()

/** [name] with the characters that file systems refuse (/ \ : * ? " < > | and controls) replaced by "_". */
fun sanitizeFileName(name: String): String = name.replace(Regex("[/\\\\:*?\"<>|\\p{Cntrl}]"), "_").trim()
