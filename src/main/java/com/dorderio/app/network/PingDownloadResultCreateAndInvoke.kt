/*
 * Builds a suspend callback that takes the service, a success flag and network availability, and
 * either starts the download or shows a retryable error notification. On success it may first
 * record a free PDF download, then picks an export path from zip, format, shrink and split, and
 * finally cancels the url's notification. On failure the message names the file and adds a
 * connection hint when the network is down. A retry made while online also gets a contact action.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import com.dorderio.app.RedirectActivity
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.isPdfDownloadUnlocked
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.wattpadcovers.R
import java.util.UUID

/**
 * Handles the outcome of pinging for a generated link: starts the download on success, otherwise shows an error
 * notification that can be retried.
 */
internal fun pingDownloadResult(
    project: Project,
    format: Format,
    zip: Boolean,
    url: String,
    name: String,
    pages: IntArray?,
    requestId: String?,
    shrink: Boolean,
    split: Boolean,
    retryIntent: Intent,
    shareToPackage: String?,
    printOrder: PrintOrder?,
    fromRetry: Boolean
): suspend (DownloadProjectService, Boolean, Boolean) -> Unit = { service, success, isNetworkAvailable ->
    if (success) {
        // Begin the download
        if (
            project.isPdf &&
            format.value == Format.PDF.value &&
            !isPdfDownloadUnlocked && !getPrefs().getBoolean("prefsKeyFreePdfDownloads")
        )
            // Runs only for a PDF project exported as PDF, while PDF download is not unlocked and
            // the free-downloads preference is false.
            service.onFreePdfDownload()

        // Branches are checked in order, so shrink wins over split: a non-zip PDF with both flags
        // goes to SMALL_PDF with split passed on. Any zip request falls to the else branch.
        when {
            !zip && format == Format.DOC ->
                service.downloadProject(project, url, name, ExportFormat.DOC, pages, requestId)
            !zip && format == Format.PDF && shrink ->
                service.downloadProject(project, url, name, ExportFormat.SMALL_PDF, pages, requestId, split)
            // Reached only when shrink is false, and split itself is not forwarded here.
            !zip && format == Format.PDF && split ->
                service.downloadProject(project, url, name, ExportFormat.PDF, pages, requestId)
            else ->
                service.downloadProjectAsFormat(
                    retryIntent,
                    format,
                    url,
                    name,
                    shareToPackage,
                    printOrder,
                    requestId
                )
        }

        // Clears the progress notification keyed by url after the download has been handed off.
        service.cancelNotification(url)
    } else {
        // With isNetworkAvailable true the suffix is empty; with false, a newline and the
        // check-connection text are appended. The process or download wording follows
        // service.isProcessing at failure time.
        service.showErrorNotification(
            retryIntent,
            url,
            getFormattedString(
                if (service.isProcessing)
                    R.string.failed_to_process_s
                else
                    R.string.failed_to_download_s,
                name
            ) + (isNetworkAvailable.takeIf { it }?.let { "" } ?: "\n" + getString(R.string.please_check_your_internet_connection_and_try_again)),
            fileAction = if (fromRetry && isNetworkAvailable) FileAction.CONTACT else null,
            contentExtra = { notificationBuilder ->
                if (fromRetry && isNetworkAvailable) {
                    // Its request code comes from idFor applied to a fresh random UUID. Tapping it
                    // opens RedirectActivity at REPORT_ISSUE with item download_timeout.
                    notificationBuilder.addAction(
                        R.drawable.ic_send_24dp,
                        getFormattedString(R.string.contact_s, Constants.supportContact()),
                        PendingIntent.getActivity(
                            service,
                            NotificationService.idFor(UUID.randomUUID().toString()),
                            service.newIntent<RedirectActivity>(
                                "index" to RedirectTarget.REPORT_ISSUE.ordinal,
                                "item" to "download_timeout"
                            ),
                            pendingIntentFlags()
                        )
                    )
                }
            }
        )
    }
}
