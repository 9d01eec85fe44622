/*
 * Downloads the file at a URL once its link responds and records it to be shared after the
 * download. createIntent packs the URL and an optional name; handleIntent reads them back, shows
 * progress, then pings the link and, on success, stores a share entry keyed by the URL before
 * starting the download, or else shows a failure notification.
 */
package com.dorderio.app.network

import android.content.Context
import android.content.Intent
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.pingUntilLinkIsReady
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.formatString
import com.dorderio.core.base.put
import com.dorderio.core.base.string
import com.dorderio.app.utilities.fileNameFromUrl
import com.dorderio.core.util.logError
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.nullIfEmpty
import com.dorderio.wattpadcovers.R

/**
 * [FileDownloadService] that waits until the link to a file is ready, then downloads it and marks it to be shared after the download.
 */
class DownloadAndOpenFileService : FileDownloadService() {

  companion object {
    /**
     * A null name is stored as an empty string, which handleIntent treats as no name.
     */
    fun createIntent(context: Context, url: String, name: String? = null): Intent = context.newIntent<DownloadAndOpenFileService>(
      "argUrlString" to url,
      "item" to (name ?: "")
    )
  }

  override fun handleIntent(intent: Intent) {
    // Without a URL nothing can be downloaded, so the service logs the error, fails and returns
    // early.
    val url = intent.getStringExtra("argUrlString") ?: run {
      logError(Exception("No URL set for download"))
      fail(toString(), true)
      return
    }

    // Example: with a URL file named cover.png, the name MyCover gives MyCover.png and MyCover.jpg
    // gives MyCover.jpg.png; if the URL file name has no dot, the given name is kept unchanged.
    val fileName = url.fileNameFromUrl()

    // A given name takes the extension of the file in the URL if its own differs
    val name = intent.getStringExtra("item").nullIfEmpty()?.let { newName ->
      if (fileName.contains('.') && newName.substringAfterLast('.') != fileName.substringAfterLast('.')) {
        "$newName.${fileName.substringAfterLast('.')}"
      } else newName
    } ?: fileName

    // The URL doubles as the notification id, so the download, cancel and failure calls all
    // address the same notification.
    val notificationId = url

    showProgressNotification(
      url,
      name,
      getFile = true,
      deleteAfterSharing = true
    )

    pingUntilLinkIsReady(url, this@DownloadAndOpenFileService, scope = scope) { success ->
      if (success) {
        // This entry is written before startDownload, so it already exists for this URL when the
        // download begins.
        userPrefs.put(
          "prefsKeyShareAfterDownload_$url",
          OnDownload(
            Project.createProject(url, name = name),
            null,
            null,
            Format.JPG,
            false,
            false
          )
        )

        startDownload(intent, url, name, notificationId, string(R.string.downloading_file) + ' ' +
            string(R.string.check_your_notifications_for_requested_download))

        cancelNotification(notificationId)
      } else {
        showFailureNotification(
          intent,
          notificationId,
          formatString(R.string.failed_to_download_s, name)
        )
      }
    }
  }

  override val progressEventStatusHeading: String
    get() = string(R.string.check_your_notifications_for_requested_download)
}
