package com.dorderio.app.network

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

/**
 * The kinds of file the app exports or downloads: each with its file [extension], [mimeType], the
 * name and [quality] the export server takes for it.
 */
enum class Format(val extension: String, val mimeType: String, val serverName: String, val quality: String) {
    JPG("jpg", "image/jpeg", "jpg", "high"),
    PNG("png", "image/png", "png", "high"),
    PDF("pdf", "application/pdf", "pdf", "print"),
    MP4("mp4", "video/mp4", "mp4", "high"),
    DOC("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx", "high");

    /** The name the server and the download options know the format by. */
    val key: String get() = serverName
    val value: String get() = serverName

    fun toMimeType() = mimeType

    fun defaultQuality() = quality

    /**
     * A new file for the export [name] in this format: in the app's downloads folder when it is
     * [standalone] (kept for the user), else among the cached files. The file is written directly,
     * so no content uri comes with it.
     */
    fun createExportFile(context: Context, name: String, standalone: Boolean): Pair<File, Uri?> {
        val folder = if (standalone) context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "downloads")
            else File(context.cacheDir, "exports")
        folder.mkdirs()
        var file = File(folder, "$name.$extension")
        var copy = 1
        while (file.exists()) file = File(folder, "$name (${copy++}).$extension")
        return file to null
    }
}
