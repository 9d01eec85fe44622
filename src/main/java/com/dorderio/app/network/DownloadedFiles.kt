package com.dorderio.app.network

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.dorderio.app.utilities.App
import com.dorderio.core.util.downloadManager
import com.dorderio.core.util.launchable
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

// The files of a finished download: extracted from or packed into an archive, opened or shared.

/**
 * Extracts the files of [stream] (the archive [this]) beside it: one file is named [name], several
 * get their page number too ("Cover_2.png"), the page being the one of [pages] at that place (pages
 * count from 0, a raw PDF's from 1). Entries that are no file with an extension, which
 * [nameAndExtensionRegex] tells, are skipped. The paths of the files are added to [paths].
 */
internal fun File.unzipEntries(
    stream: ZipInputStream,
    context: Context,
    isRawPdf: Boolean,
    pages: List<Int>?,
    name: String,
    nameAndExtensionRegex: Regex,
    onDownload: OnDownload,
    paths: MutableList<String>
) {
    val entries = generateSequence { stream.nextEntry }
        .filter { !it.isDirectory && nameAndExtensionRegex.matches(File(it.name).name) }
        .map { entry -> entry.name to stream.readBytes() }
        .toList()
    val folder = parentFile ?: context.cacheDir
    entries.forEachIndexed { i, (entryName, bytes) ->
        val page = pages?.getOrNull(i)?.let { if (isRawPdf) it else it + 1 } ?: (i + 1)
        val extension = File(entryName).extension.ifEmpty { onDownload.format.extension }
        val file = File(folder, if (entries.size == 1) "$name.$extension" else "${name}_$page.$extension")
        file.writeBytes(bytes)
        paths += file.path
    }
}

/** Packs the files of [paths] into this archive (written to [target]), each under its own name. */
internal fun ZipOutputStream.zipEntries(paths: List<String>, target: File) {
    for (path in paths) {
        val file = File(path)
        if (file == target || !file.exists()) continue
        putNextEntry(ZipEntry(file.name))
        file.inputStream().use { it.copyTo(this) }
        closeEntry()
    }
}

/** Hands the one exported picture of [paths] to this app, which opens it as a new design. */
internal fun shareSingleImage(context: Context, paths: List<String>, onDownload: OnDownload) {
    val file = File(paths.single())
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    context.startActivity(
        Intent(Intent.ACTION_SEND)
            .setPackage(App.THIS.packageName)
            .setType(onDownload.format.mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .launchable()
    )
}

/** Opens the file of download [downloadId] with an app that shows its kind (as its provider tells), else the downloads list. */
internal fun Context.showDownloadedFile(downloadId: Long) {
    val uri = downloadManager.getUriForDownloadedFile(downloadId)
    val intent = if (uri != null)
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, contentResolver.getType(uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    else
        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
    try {
        startActivity(intent.launchable())
    } catch (e: ActivityNotFoundException) {
        toast(R.string.no_app_found_to_open_this_file)
    }
}
