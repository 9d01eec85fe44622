package com.dorderio.app.utilities

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import com.dorderio.app.model.Project
import com.dorderio.core.base.cacheDirectory
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.delete
import com.dorderio.core.util.logWarning
import java.util.Locale
import java.io.File
import kotlinx.coroutines.withContext

/** Runs the PDF work of [block] (reading, counting pages, uploading) off the main thread. */
suspend fun runWithPdfTools(block: suspend () -> Unit) = withContext(backgroundDispatcher) { block() }

/** Deletes the cached copy of the PDF at [uri] (a url or a path), so that it is fetched again. */
fun clearCachedUri(uri: String) {
    val prefs = userPrefs
    val path = prefs.getString("prefsKeyPdfFilePathForUrl_$uri", null) ?: uri
    File(path).delete(cacheDirectory.path)
    prefs.edit().remove("prefsKeyPdfFilePathForUrl_$uri").apply()
}

/** The file at [path] is opened by the user: the notification of the work that made it goes. */
fun releaseFile(path: String) = com.dorderio.app.network.NotificationService.cancelNotification(com.dorderio.app.network.NotificationService.notificationId(path))

/**
 * Records that the PDF at [path] now stands at [url]: where it came from, when it was changed, and
 * whether it was flattened or uploaded for a conversion. A re-upload of [reuploadedUrl] keeps that
 * url's record under the new one.
 */
fun registerUploadedPdf(
    existingProject: Project?,
    url: String,
    path: String,
    modified: Long,
    flattened: Boolean,
    forConversion: Boolean,
    reuploadedUrl: String?,
    prefs: SharedPreferences
) {
    prefs.edit().apply {
        putString("prefsKeyUrlForPath_$path", url)
        putString("prefsKeyPdfFilePathForUrl_$url", existingProject?.path?.takeIf { it.isNotEmpty() } ?: path)
        putLong("prefsKeyPdfModified_$url", if (modified != 0L) modified else File(path).lastModified())
        putBoolean("prefsKeyPdfFlattenedForUrl_$url", flattened)
        putBoolean("prefsKeyPdfForConversionForUrl_$url", forConversion)
        if (reuploadedUrl != null) putLong("prefsKeyLastReuploadForUrl_$url", System.currentTimeMillis())
    }.apply()
}

/** The size of the file in megabytes. */
val File.mb: Double get() = length() / (1024.0 * 1024.0)

/** The size of the file in megabytes, as shown to the user ("12.3"). */
val File.formattedMb: String get() = String.format(Locale.getDefault(), "%.1f", mb)

/**
 * Hands [url] to the system's download manager, saved as [name] in the app's downloads folder;
 * [callback] gets the download's id, or null if it could not be queued.
 */
fun downloadAsFile(context: Context, url: String, name: String, callback: (Long?) -> Unit) {
    val id = try {
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
            DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
        )
    } catch (e: Exception) {
        logWarning("Could not queue the download of $name: $e")
        null
    }
    callback(id)
}

/** The mime type of files with this extension. */
fun String.toMimeType(): String = mimeTypeFromExtension(this)

/**
 * Queues [url] with the system's download manager again, saved as [filename] (else the name the
 * address gives), and gives the new download's id; null if it could not be queued. Unless
 * [isMonitored] (the monitor queues it itself), the download monitor watches it.
 */
fun Context.enqueueDownload(url: String, filename: String?, isMonitored: Boolean): Long? {
    var downloadId: Long? = null
    downloadAsFile(this, url, filename ?: fileNameFromUrl(url)) { downloadId = it }
    if (!isMonitored) downloadId?.let {
        startService(android.content.Intent(this, com.dorderio.app.network.DownloadMonitorService::class.java).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, it))
    }
    return downloadId
}
