/*
 * Serves as a RecyclerView callback that clears the conversion notification for a URL, then moves
 * on to the next action. With a host activity, it either cancels the notification itself on an IO
 * coroutine or sends a cancel intent to PdfConvertService.
 */
package com.dorderio.app.fragments

import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.activity.MapValueMatcher
import com.dorderio.app.model.Project
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfConvertService
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchService
import kotlinx.coroutines.launch
import com.dorderio.core.util.newIntent

internal class ExecuteOnLaidOut(
    private val files: ConvertFiles,
    private val url: String,
    private val action: PdfConvertService.Action,
    private val project: Project
) : (RecyclerView) -> Unit {
    override fun invoke(rv: RecyclerView) {
        files.activity?.let { host ->
            val notificationId = NotificationService.notificationId(url)
            val serviceName = PdfConvertService::class.java.name
            // Direct cancellation needs both conditions: the service class is not listed as
            // running, and the ongoing-notification check finds no match for it.
            if (serviceName !in NotificationService.runningServices && !MapValueMatcher.isValueEqual(notificationId, NotificationService.ongoingNotifications, serviceName)) {
                // No service owns this notification any more, so dismiss it directly
                host.lifecycleScope.launch(ioDispatcher) {
                    NotificationService.cancelNotification(notificationId)
                }
            } else {
                // Let the running service cancel its own notification
                host.launchService(
                    host.newIntent<PdfConvertService>("NotificationService:Internal:CANCEL_NOTIFICATION" to notificationId)
                )
            }
        }
        // Runs even when files has no activity, so the next action never waits on notification
        // cleanup.
        files.executeNext(action, project)
    }
}
