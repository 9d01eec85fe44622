/*
 * Shows a "download paused" failure notification for one download, keyed by its ID string, with
 * the error message as expanded text. A cancel action sends CANCEL_DOWNLOAD_ID back to this same
 * service class, and handleIntent then removes the download and stops. Only for an infinite-wait
 * error, a second action opens RedirectActivity at the report-issue target, passing a key derived
 * from the reason.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.dorderio.app.RedirectActivity
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.util.addAction
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.core.util.servicePendingIntent
import com.dorderio.core.util.toKeyOrNull
import com.dorderio.wattpadcovers.R
import java.util.UUID

fun DownloadMonitorService.showFailure(
    downloadId: Long,
    errorMessage: String,
    infiniteWaitError: Boolean,
    reason: String?
) {
    showFailureNotification(null, downloadId.toString(), errorMessage, null, null, false) {
        it.setStyle(
            NotificationCompat.BigTextStyle()
                .setBigContentTitle(getString2(R.string.download_paused))
                .bigText(errorMessage)
        )

        it.addAction(
            R.drawable.ic_close_24dp,
            android.R.string.cancel,
            servicePendingIntent(
                this,
                UUID.randomUUID().hashCode(),
                Intent(
                    this,
                    javaClass
                ).putExtra("CANCEL_DOWNLOAD_ID", downloadId),
                foregroundService
            )
        )

        if (infiniteWaitError) {
            // For example, a null reason, or one that toKeyOrNull turns into null, gives
            // "download_error".
            val action = "download_${reason?.toKeyOrNull() ?: "error"}"

            it.addAction(
                R.drawable.ic_send_24dp,
                getFormattedString(R.string.contact_s, Constants.APP_WEBSITE_HOST),
                PendingIntent.getActivity(
                    /* context = */ this,
                    /* requestCode = */ NotificationService.getNotificationId(UUID.randomUUID().toString()),
                    /* intent = */ newIntent(
                        this,
                        RedirectActivity::class.java,
                        "index" to RedirectTarget.REPORT_ISSUE.ordinal,
                        "item" to action
                    ),
                    /* flags = */ pendingIntentFlags()
                )
            )
        }
    }
}
