/*
 * Sets up the PDF-queue notification. An instance is passed as the builder callback. Its invoke
 * lists every project whose URL is empty in big-text style under the queue title. It adds a merge
 * action when more than one project is listed, and an upgrade action when an intent was supplied.
 */
package com.dorderio.app.network

import android.app.PendingIntent

import androidx.core.app.NotificationCompat

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.pdfQueueTitle
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.addAction
import com.dorderio.wattpadcovers.R

internal class MergeNotificationConfigurer(
    private val urls: Map<Project, String>,
    private val queueSize: Int,
    val service: PdfMergeService,
    private val upgradeIntent: PendingIntent?
) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(it: NotificationCompat.Builder) {
        // A project counts as not found when its mapped URL string is empty.
        val projectsWithFileNotFound = urls.filter { it.value.isEmpty() }.keys.toList()

        if (projectsWithFileNotFound.isNotEmpty()) {
            it.setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(pdfQueueTitle(queueSize)).bigText(projectsWithFileNotFound.joinToString("\n") { getFormattedString(R.string.failed_to_process_s, it.title) }))

            // At least two failed projects are needed for a merge action, so a single failure gets
            // only the text.
            if (projectsWithFileNotFound.count() > 1) {
                it.addAction(
                    R.drawable.ic_call_merge_24dp,
                    R.string.merge_pdfs,
                    service.mergeIntent(projectsWithFileNotFound.toString(), PdfMergeService.buildIntent(service, projectsWithFileNotFound))
                )
            }
        }

        // The upgrade action is independent of failures and may be the only action added.
        if (this.upgradeIntent != null) {
            it.addAction(
                R.drawable.ic_trending_up_24dp,
                R.string.upgrade_for_faster_processing,
                upgradeIntent
            )
        }
    }
}
