/*
 * Post-processes a finished download according to the options held in an OnDownload value. execute
 * picks the file list (given paths, the entries of an unzipped archive, or the single path), may
 * pack that list into one archive, then either hands the files to another app or reports
 * completion through Event messages. The companion holds helpers that register files with the
 * system DownloadManager, remove such entries, and send the completion event. All of execute's
 * work runs on the worker dispatcher, and only activity launches and the image import switch to
 * the UI dispatcher.
 */
package com.dorderio.app.network

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.FileProvider
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Folder
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.canImportImages
import com.dorderio.app.utilities.createShareIntent
import com.dorderio.app.utilities.defaultUserPrefs
import com.dorderio.app.utilities.keepDownloads
import com.dorderio.app.utilities.shareUrlToApp
import com.dorderio.app.utilities.toMimeType
import com.dorderio.core.base.FILES_DIRECTORY
import com.dorderio.core.base.formatStringResource
import com.dorderio.core.base.getStringResource
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.downloadManager
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.launchInUi
import com.dorderio.core.util.launchable
import com.dorderio.core.util.logException
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.toFileName
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.toast
import com.dorderio.core.util.tryWithContext
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.util.useSuspending
import com.dorderio.core.util.workerDispatcher
import com.dorderio.wattpadcovers.R
import com.google.android.gms.common.annotation.KeepName
import java.io.File
import java.util.concurrent.CancellationException
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

/**
 * Options that decide how a downloaded file is handled: unzip it, rezip it, share it to
 * shareToPackage, or show it as a finished download.
 */
data class OnDownload(
    @KeepName
    val project: Project,
    @KeepName
    val pages: List<Int>? = null,
    @KeepName
    val shareToPackage: String?,
    @KeepName
    val format: Format,
    @KeepName
    val zip: Boolean = false,
    @KeepName
    val zipUnzip: Boolean = false,
    @KeepName
    val printOrder: PrintOrder? = null,
    @KeepName
    val setPassword: String? = null,
    @KeepName
    val secure: Boolean = false,
    @KeepName
    val customIntentAction: String? = null
) {
    companion object {
        val downloadManagerMutex = Mutex()

        /**
         * Built on first use and needed to match a whole title: "Cover.png" and "my.cover.png"
         * match, while "Cover" and "Cover.2" do not, so only a trailing run of letters after a dot
         * counts as an extension.
         */
        val nameAndExtensionRegex by lazy { Regex(".+?\\.[a-zA-Z]+") }

        /**
         * Registers an existing file as a completed download on the background dispatcher and
         * returns the id given by addCompletedDownloadLocked. The title defaults to the file name
         * and the MIME type defaults to one derived from the file extension.
         */
        suspend fun addCompletedDownload(
            downloadManager: DownloadManager,
            file: File,
            title: String = file.name,
            description: String = formatStringResource(R.string.s_download, getStringResource(R.string.app_name_full)),
            mimeType: String = file.extension.toMimeType()
        ): Long? = tryWithContext(backgroundDispatcher) {
            downloadManager.addCompletedDownloadLocked(title, description, mimeType, file)
        }

        /**
         * Same as addCompletedDownload, with the DownloadManager taken from the context.
         */
        suspend fun addCompletedDownloadFromContext(
            context: Context,
            file: File,
            title: String = file.name,
            description: String = formatStringResource(R.string.s_download, getStringResource(R.string.app_name_full)),
            mimeType: String = file.extension.toMimeType()
        ): Long? = addCompletedDownload(context.downloadManager, file, title, description, mimeType)

        /**
         * Removes a DownloadManager entry on the background dispatcher and returns whatever
         * removeDownloadLocked returns.
         */
        suspend fun removeDownload(context: Context, downloadId: Long): Int? =
            tryWithContext(backgroundDispatcher) {
                removeDownloadLocked(context, downloadId)
            }

        /**
         * Announces a finished download. It first opens the system view of the download when there
         * is a real id, then sends exactly one event: a print event, a folder navigation with a
         * file event, or a detailed FileDownloadData event.
         */
        fun showDownloaded(
            context: Context,
            downloadId: Long?,
            url: String,
            path: String,
            paths: List<String> = listOf(path),
            name: String? = null,
            requestId: String? = null,
            sharing: Boolean = false,
            printOrder: PrintOrder? = null,
            project: Project? = null,
            pages: List<Int>? = null,
            projectFolder: Folder? = null
        ) {
            Analytics.track("Downloaded file")

            // A null id and an id of 0 are both treated as "no DownloadManager entry", so nothing
            // is opened for them.
            if (downloadId != null && downloadId != 0L) {
                launchInUi(context, true) {
                    showDownloadedFile(downloadId)
                }
            }

            // The caller's requestId is kept only when it is a plain identifier. An http(s) URL, a
            // "file:" URI or anything containing '/' is replaced by url, so "file:/a.png" becomes
            // the download url.
            val eventRequestId = if (requestId == null || requestId.isHttpUrl() || requestId.startsWith("file:")
                || '/' in requestId) url else requestId

            // A print order takes precedence over a project folder. When both are set, no folder
            // navigation happens.
            if (printOrder != null)
                Event("cmdPrintPdfDownloaded", url, text = path, data = printOrder).send()
            else if (projectFolder != null) {
                RedirectTarget.OPEN_FOLDER.navigate(context, "${projectFolder.type}:${projectFolder.id}")
                Event("cmdFileDownloaded", eventRequestId).send()
            } else {
                // The message text is a status line, a newline, then the name. The status is
                // "processing" while sharing, "finished" for a file that has no download id and a
                // non-http url, and "download complete" otherwise. For example, with no name the
                // path "/x/cover.png" gives "…\ncover.png". An OPEN action is attached only when
                // not sharing.
                Event("cmdFileDownloaded", number = 0, data = FileDownloadData(
                    "cmdFileDownloaded",
                    eventRequestId,
                    0,
                    100,
                    false,
                    !sharing,
                    "${
                        getStringResource(when {
                            sharing -> R.string.processing
                            downloadId == null && !url.isHttpUrl() -> R.string.finished
                            else -> R.string.download_complete
                        })
                    }\n${name ?: File(path).name}",
                    if (sharing) null else FileAction.OPEN,
                    paths.toJsonString()
                )).send()
            }
        }
    }

    suspend fun execute(
        context: Context,
        url: String,
        path: String,
        requestId: String,
        userPrefs: SharedPreferences = defaultUserPrefs,
        paths: List<String>? = null,
        downloadId: Long? = null
    ) {
        // A null result hands over to the fallback step below
        if (tryWithContext(workerDispatcher) {
            // Explicit paths win over zipUnzip. Without either, the single downloaded path is used
            // as it is.
            var downloadedPaths = paths ?: if (zipUnzip) context.unzip(path, downloadId) else listOf(path)
            // An archive that yields no files ends the block with null, which sends control to
            // finishShare below.
            if (downloadedPaths.isEmpty())
                return@tryWithContext null
            // Rezipping replaces the whole list with the single path of the new archive.
            if (zip)
                downloadedPaths = listOf(context.zip(downloadedPaths))
            if (shareToPackage != null)
                context.share(url, downloadedPaths)
            else
                showDownloaded(
                    context,
                    downloadId,
                    url,
                    path,
                    downloadedPaths,
                    requestId = requestId,
                    printOrder = printOrder,
                    project = project,
                    pages = pages
                )
            // A non-null result marks success, so finishShare is skipped.
            Unit
        } == null)
            withContext(workerDispatcher) {
                finishShare(userPrefs, requestId, context)
            }
    }

    /**
     * Extracts the archive's entries into paths via unzipEntries, naming them from the project
     * title without its extension.
     */
    private suspend fun Context.unzip(path: String, downloadId: Long?): List<String> {
        val paths = ArrayList<String>()
        val zip = File(path)
        val isRawPdf = project.isRawPdf
        val pages = pages
        val nameAndExtensionRegex = Regex(".+?\\.[a-zA-Z]+")
        val name = (if (nameAndExtensionRegex.matches(project.title)) project.title.substringBeforeLast('.')
        else project.title).toFileName()

        ZipInputStream(zip.inputStream()).useSuspending { stream ->
            zip.unzipEntries(
                stream,
                this@unzip,
                isRawPdf,
                pages,
                name,
                nameAndExtensionRegex,
                this@OnDownload,
                paths
            )
        }

        // When nothing was extracted, or keepDownloads is set, the archive and its download entry
        // are left in place.
        if (paths.isEmpty() || keepDownloads)
            return paths

        // The DownloadManager entry is removed before the archive file itself is deleted.
        if (downloadId != null)
            removeDownload(this, downloadId)

        zip.delete()
        return paths
    }

    /**
     * Packs the given files into one export file created by the format and returns its path. The
     * title's extension is stripped first, so "Story.jpg" yields an export named from "Story".
     */
    private suspend fun Context.zip(paths: List<String>): String {
        val name = (if (nameAndExtensionRegex.matches(project.title)) project.title.substringBeforeLast('.')
            else project.title).toFileName()
        val (file, uri) = format.createExportFile(this, name, standalone = true)
        val destinationOutStream = ZipOutputStream(if (uri == null) {
            file.outputStream()
        } else {
            // When the export goes to a content URI that cannot be opened, the method returns an
            // empty path without writing anything.
            contentResolver?.openOutputStream(uri) ?: return ""
        })

        destinationOutStream.useSuspending { stream ->
            stream.zipEntries(paths, file)
        }
        // Only a plain export is registered as a completed download. A shared archive is not added
        // to the download list.
        if (shareToPackage == null) {
            addCompletedDownloadFromContext(
                this,
                file,
                description = formatStringResource(R.string.export_as_s, format.name),
                mimeType = format.mimeType
            )
        }
        return file.path
    }

    private suspend fun Context.share(url: String, paths: List<String>) {
        // For either Wattpad package the files are not sent. The URL is shared instead, and the
        // event is logged as an exception.
        if (shareToPackage == App.WATTPAD.packageName || shareToPackage == App.WATTPAD_BETA.packageName) {
            logException(Exception("Sharing URL to Wattpad after download, shouldn't happen"))
            shareUrlToApp(this, if (shareToPackage == App.WATTPAD.packageName) App.WATTPAD else App.WATTPAD_BETA, url)
            return
        }

        // A single unzipped JPG or PNG shared to this app is imported directly on the UI thread
        // instead of going through a share intent.
        if (canImportImages && shareToPackage == App.THIS.packageName && !zip && paths.size == 1
            && (format == Format.JPG || format == Format.PNG)
        ) {
            withContext(uiDispatcher) {
                shareSingleImage(this@share, paths, this@OnDownload)
            }
            return
        }

        // Each file is copied into a shared_pdfs, shared_videos or shared_images folder under
        // FILES_DIRECTORY. It is then exposed through the app's FileProvider with read access
        // granted to the target package.
        val uris = paths.mapNotNull { path ->
            val file1 = File(path)
            val root = File(
                FILES_DIRECTORY,
                when (format) {
                    Format.PDF -> "shared_pdfs"
                    Format.MP4 -> "shared_videos"
                    else -> "shared_images"
                }
            )
            root.mkdirs()
            // The Google+ target gets a timestamped copy. removeSuffix drops the trailing dot left
            // by a file without an extension, so "photo" becomes "photo_<millis>".
            val unsafeName =
                if (shareToPackage == App.GOOGLE_PLUS.packageName)
                    "${file1.nameWithoutExtension}_${System.currentTimeMillis()}.${file1.extension}".removeSuffix(".")
                else file1.name
            val file = File(root, unsafeName)
            // copyTo without overwrite throws when the target exists, so any earlier copy is
            // deleted first.
            if (file.exists())
                file.delete()
            file1.copyTo(file)
            FileProvider.getUriForFile(this, "$packageName.fileprovider", file).also {
                grantUriPermission(shareToPackage, it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        withContext(uiDispatcher) {
            var e: Throwable? = null

            try {
                // The Reels action receives only the first URI, together with the app id extra.
                if (customIntentAction == "com.facebook.reels.SHARE_TO_REEL") {
                    startActivity(
                        Intent(customIntentAction)
                            .setDataAndType(uris.first(), format.mimeType)
                            .putExtra(
                                "com.facebook.platform.extra.APPLICATION_ID",
                                getStringResource(R.string.facebook_app_id)
                            )
                            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .launchable()
                    )
                } else {
                    // A rezipped list is shared as application/zip. Otherwise the format's own
                    // MIME type is used.
                    startActivity(
                        createShareIntent(
                            project,
                            uris,
                            shareToPackage,
                            if (zip) "application/zip" else format.mimeType
                        ).launchable()
                    )
                }
            } catch (error: Throwable) {
                // Cancellation is rethrown so that the coroutine still stops. Any other launch
                // failure is only logged.
                if (error is CancellationException) throw error
                logThrowable(Log.ERROR, error)
                e = error
            }
            // The toast is shown only after a failed launch, for example when no app can take the
            // intent.
            if (e != null)
                toast(this@share, R.string.you_dont_have_any_apps_capable_of_opening_this_type_of_file)
        }
    }
}
