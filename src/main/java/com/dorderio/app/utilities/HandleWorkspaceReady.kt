/*
 * Announces that a workspace is ready. The success event is posted on the main dispatcher, and
 * then, for a non-null company, the company's notification is either cancelled or posted. The
 * notification id, the PendingIntent request code and the reopen extra all use companyId.toInt(),
 * so each company has one notification slot that later posts replace.
 */
package com.dorderio.app.utilities

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.dorderio.app.activity.AppReopenActivity
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Event
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getString
import com.dorderio.core.base.runningActivities
import com.dorderio.core.util.addAction
import com.dorderio.core.util.createNotificationChannel
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.notificationManager
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.core.util.setMessage
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext

/**
 * Posts the workspace automation success event for [companyId] and shows a notification that the workspace is ready,
 * or cancels that notification when [companyId] is the active company while activities are running.
 */
suspend fun handleWorkspaceReady(companyId: Long?, context: Context) {
    withContext(mainDispatcher) {
        Event(
            "cmdAutomationSuccess",
            type = AutomationType.WORKSPACE,
            companyId = companyId
        ).send()
    }

    // The event is still sent for a null company, because only the notification step needs an id.
    if (companyId == null) return

    val isActiveBrandKit = companyId != null && companyId == activeCompanyIdInt

    val manager = context.notificationManager

    // When the company equals activeCompanyIdInt and runningActivities is above zero, any existing
    // notification is cancelled instead of a new one being posted.
    if (isActiveBrandKit && runningActivities > 0)
        companyId!!.toInt().let(manager::cancel)
    else {
        val pi = PendingIntent.getActivity(
            context,
            companyId!!.toInt(),
            context.newIntent<AppReopenActivity>(
                "argCompanyId" to companyId,
                "OPENED_FROM_NOTIFICATION_ID" to companyId.toInt()
            ),
            pendingIntentFlags
        )

        // Only the posting path clears the company from pendingNotificationCompanyIds, and the
        // cancel path leaves it there.
        TemplateAutomation.pendingNotificationCompanyIds.remove(companyId)

        NotificationCompat.Builder(context, createNotificationChannel(manager, "2.info", getString(R.string.system)))
            .setSmallIcon(android.R.drawable.stat_sys_upload_done)
            .setColor(context.accentColor)
            .setMessage(getString(R.string.your_workspace_is_ready))
            .setContentIntent(pi)
            .addAction(R.drawable.ic_launch_24dp, R.string.lets_start, pi)
            .build()
            .let { manager.notify(companyId!!.toInt(), it) }
    }
}
