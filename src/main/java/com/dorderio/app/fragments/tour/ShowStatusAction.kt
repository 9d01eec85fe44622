/*
 * Runs when a file status is acted on. It first marks any pending flag handled. Failing that, it
 * takes down the status notification and, when the import service is known, tells that service to
 * cancel it. It then passes the host activity to an optional click callback.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.activity.MapValueMatcher
import com.dorderio.app.activity.NotificationServiceCompanionUtil
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.utilities.PendingFlag
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startActivitySafely

internal class ShowStatusAction(
    private val pending: PendingFlag?,
    private val status: FileDownloadData,
    private val point: PdfEditingEntryPoint,
    private val onActionClick: ((ToolbarActivity) -> Unit)?) : () -> Unit
{
    override fun invoke() {
        // A pending flag takes priority, so no notification is touched. Otherwise an id of zero is
        // read as no notification, and nothing is cancelled.
        if (pending != null)
            pending.handled = true
        else if (status.notificationId != 0) {
            // Cancel the notification
            NotificationService.cancelNotification(status.notificationId)
            point.activity?.run {
                val id = status.notificationId
                val name = PdfImportService::class.java.name
                // If the import service is neither running nor mapped to this id, only the
                // notification is taken down. Otherwise the service is told by intent to cancel
                // this id.
                if (
                    !NotificationServiceCompanionUtil.isKnownId(NotificationService, name) &&
                    !MapValueMatcher.isValueEqual(id, NotificationService.serviceNames(), name)
                ) {
                    NotificationService.cancelNotification(id)
                } else {
                    startActivitySafely(
                        newIntent<PdfImportService>(
                            "NotificationService:Internal:CANCEL_NOTIFICATION" to id
                        )
                    )
                }
            }
        }

        // The callback runs only when there is no fragment, or while the fragment still has an
        // active view, and it also needs a non-null host activity.
        val fragment = point.fragment
        if (fragment == null || fragment.hasActiveView)
            point.activity?.run {
                onActionClick?.invoke(this)
            }
    }
}
