/*
 * Handles the response to submitting a PDF for import into a project and updates the import
 * notification to match. A 503 goes to the service's dedicated handler. Every other non-200 status
 * is logged to analytics and shown as a failure with the retry intent, and a 429 first passes the
 * URL to PreferenceWriter. On 200 it clears the first-503 marker and the cached URI, turns the
 * reported queue size into an estimate, and shows an indeterminate processing notification. That
 * notification gains an upgrade action for users without unlocked PDF imports.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.fragments.PreferenceWriter
import com.dorderio.app.model.FileAction
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.clearCachedUri
import com.dorderio.app.utilities.isPdfUnlocked
import com.dorderio.app.utilities.pdfQueueEstimate
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.remove
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import org.json.JSONObject

internal class ImportIntoProjectHandler(
    private val url: String,
    private val service: PdfImportService,
    private val name: String,
    private val retryIntent: Intent,
    private val prefs: SharedPreferences
) : suspend (ApiResponse<JSONObject>) -> Unit {
    override suspend fun invoke(response: ApiResponse<JSONObject>) {
        if (response.statusCode != HttpURLConnection.HTTP_OK) {
            // A 503 skips analytics and the failure notification here, because handle503 takes
            // over with the same retry intent.
            if (response.statusCode == HttpURLConnection.HTTP_UNAVAILABLE)
                service.handle503(retryIntent, url, name)
            else {
                if (response.statusCode == 429)
                    // Only a 429 also hands the prefsKeyPdfProject_ prefix and the URL to
                    // PreferenceWriter before reporting the failure.
                    PreferenceWriter.appendAndSave(StringBuilder("prefsKeyPdfProject_"), url, prefs)

                Analytics.logEvent(
                    "Edit PDF fail",
                    mapOf("error" to (if (isConnectionError(response.statusCode)) "connection_error" else "http_${response.statusCode}"))
                )
                service.showFailure(
                    retryIntent,
                    url,
                    getFormattedString(R.string.failed_to_import_s, name)
                )
            }
        } else {
            getDefaultPrefs().remove("prefsKeyFirstParser503SinceLastSuccess")
            clearCachedUri(url)
            // A missing body gives 0, and so does an absent queue_size through optInt, so the
            // estimate then treats the queue as empty.
            val queueSize = response.body?.optInt("queue_size") ?: 0

            logDebug("IMPORT QUEUE: $queueSize")
            // Users without unlocked PDF imports get an upgrade action on the processing notification
            val actionIntent = if (isPdfUnlocked)
                null
            else {
                // notificationId(url) serves as both the request code and the item extra, so
                // PendingIntents for different URLs are kept apart by their request codes.
                PendingIntent.getActivity(
                    service,
                    NotificationService.notificationId(url),
                    service.newIntent<UpgradeActivity>("argReason" to "Import faster", "item" to NotificationService.notificationId(url)),
                    pendingIntentFlags()
                )
            }
            Analytics.logEvent(
                "Edit PDF WIP",
                mapOf("error" to "waiting_for_parser")
            )
            // The one nullable intent drives the action type, the content tap and the continue
            // button, so all three are set only when the upgrade intent exists.
            service.showProcessing(
                url,
                estimate = pdfQueueEstimate(queueSize),
                text = getFormattedString(R.string.processing_s, name),
                action = if (actionIntent != null) FileAction.UPGRADE_PROCESSING else null,
                indeterminate = true,
                contentAction = actionIntent,
                builder = actionIntent?.let { ContinueButtonBuilder(it) }
            )
        }
    }
}
