/*
 * Cancels all running work of one kind of background service when a status is clicked, by sending
 * that service a cancel-all intent through the activity. A service gets the intent only if the
 * notification service knows its class name, either as a known id or among its service names.
 * Otherwise nothing is started for it. The first true flag, in the order import, conversion,
 * export, merge, download, picks the branch, and the later flags are ignored.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.activity.NotificationServiceCompanionUtil
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfExportService
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.network.PdfMergeService
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startActivitySafely

/**
 * More than one flag may be true, but only the first one in check order is acted on, and all false
 * does nothing.
 */
internal class ShowStatusClick(
    val isImport: Boolean, val isConversion: Boolean, val isExport: Boolean,
    val isMerge: Boolean, val isDownload: Boolean) : (ToolbarActivity) -> Unit
{
    override fun invoke(activity: ToolbarActivity) {
        if (isImport) {
            val name = PdfImportService::class.java.name
            // The early return only skips the start below, since nothing else follows in this
            // branch.
            if (!NotificationServiceCompanionUtil.isKnownId(NotificationService, name) &&
                !NotificationService.serviceNames().values.any { it == name }
            )
                return
            activity.startActivitySafely(
                activity.newIntent<PdfImportService>("NotificationService:Internal:CANCEL_ALL" to true)
            )
        } else if (isConversion) {
            // Conversion covers two services: the first is cancelled when known, and the check
            // below runs either way.
            val name = PdfConvertService::class.java.name
            if (NotificationServiceCompanionUtil.isKnownId(NotificationService, name) ||
                NotificationService.serviceNames().values.any { it == name }
            )
                activity.startActivitySafely(
                    activity.newIntent<PdfConvertService>("NotificationService:Internal:CANCEL_ALL" to true)
                )

            // This check is the inverse of the first, with an early return, but it keeps the same
            // rule: start the service only when its name is known.
            val name1 = ConvertToPdfService::class.java.name
            if (!NotificationServiceCompanionUtil.isKnownId(NotificationService, name1) &&
                !NotificationService.serviceNames().values.any { it == name1 }
            )
                return
            activity.startActivitySafely(
                activity.newIntent<ConvertToPdfService>("NotificationService:Internal:CANCEL_ALL" to true)
            )
        } else if (isExport) {
            // Same known-name rule as the import branch, applied to the export service.
            val name = PdfExportService::class.java.name
            if (!NotificationServiceCompanionUtil.isKnownId(NotificationService, name) &&
                !NotificationService.serviceNames().values.any { it == name }
            )
                return
            activity.startActivitySafely(
                activity.newIntent<PdfExportService>("NotificationService:Internal:CANCEL_ALL" to true)
            )
        } else if (isMerge) {
            val name = PdfMergeService::class.java.name
            if (!NotificationServiceCompanionUtil.isKnownId(NotificationService, name) &&
                !NotificationService.serviceNames().values.any { it == name }
            )
                return
            activity.startActivitySafely(
                activity.newIntent<PdfMergeService>("NotificationService:Internal:CANCEL_ALL" to true)
            )
        } else if (isDownload) {
            val name = PdfMergeService::class.java.name
            if (NotificationServiceCompanionUtil.isKnownId(NotificationService, name) ||
                NotificationService.serviceNames().values.any { it == name }
            )
                activity.startActivitySafely(
                    activity.newIntent<PdfMergeService>("NotificationService:Internal:CANCEL_ALL" to true)
                )

            // The download service gets the same known-name check and cancel-all intent as the
            // other branches.
            val name1 = DownloadProjectService::class.java.name
            if (!NotificationServiceCompanionUtil.isKnownId(NotificationService, name1) &&
                !NotificationService.serviceNames().values.any { it == name1 }
            )
                return
            activity.startActivitySafely(
                activity.newIntent<DownloadProjectService>("NotificationService:Internal:CANCEL_ALL" to true)
            )
        }
    }
}
