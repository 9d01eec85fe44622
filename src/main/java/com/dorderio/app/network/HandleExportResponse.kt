/*
 * Reacts to the server's reply to an export request. A null result is reported through
 * notifyFailure. Formats that need server-side processing instead store the display name for the
 * URL and post a queue progress notification, which non-premium users see with an upgrade action.
 * Other formats read the output URL from the reply and pass it, normalized, to startExport along
 * with the caller's split, zip and page settings.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.normalizeUrl
import com.dorderio.app.utilities.toQueueProgress
import com.dorderio.app.utilities.userIsPremium
import com.dorderio.core.base.formatString
import com.dorderio.core.base.saveString
import com.dorderio.core.util.addNotificationAction
import com.dorderio.core.util.createIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.concurrent.CancellationException

suspend fun PdfExportService.handleExportResponse(response: ApiResponse<JSONObject>, intent: Intent, url: String, name: String, format: ExportFormat, prefs: SharedPreferences, launchUiNowScope: CoroutineScope, splitWhenDone: Boolean, project: Project?, pages: IntArray, downloadRequestId: String, zip: Boolean, zipUnzip: Boolean) {
    if (response.result != null) {
        if (format.requiresProcessing()) {
            // Keyed by the URL so the name can be looked up from the URL alone.
            prefs.saveString("prefsKeyNameForUrl_$url", name)

            // A missing or unreadable queue size counts as 0
            val intValue = try {
                response.result.optInt("queue_size")
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine still stops instead of falling back to
                // 0.
                if (e is CancellationException)
                    throw e
                0
            }

            // The same URL-derived id serves as the PendingIntent request code, so each URL gets
            // its own upgrade intent.
            val notificationId = NotificationService.Companion.notificationId(url)
            // Premium users get no upgrade intent, so the action below is skipped for them.
            val upgradeIntent = if (userIsPremium())
                null
            else
                PendingIntent.getActivity(
                    this,
                    notificationId,
                    createIntent(this, UpgradeActivity::class.java, "argReason" to "Convert faster", "item" to notificationId),
                    pendingIntentFlags()
                )

            notifyProgress(
                url,
                intValue.toQueueProgress(),
                formatString(R.string.processing_s, name),
                upgradeActions = {
                    if (upgradeIntent != null) {
                        addNotificationAction(
                            it,
                            R.drawable.ic_trending_up_24dp,
                            R.string.upgrade_for_faster_processing,
                            upgradeIntent
                        )
                    }
                }
            )
        } else {
            val files = response.result.optJSONArray("url")
            // An array under url takes precedence, and only its first entry is used; otherwise url
            // is read as a plain string, and getString throws if it is missing.
            val output = files?.getString(0) ?: response.result.getString("url")

            startExport(
                splitWhenDone,
                url,
                project,
                name,
                pages,
                downloadRequestId,
                intent,
                format,
                zip,
                zipUnzip,
                output.normalizeUrl()
            )
        }
    } else {
        notifyFailure(
            intent,
            url,
            formatString(R.string.failed_to_process_s, name)
        )
    }
}
