/*
 * Turns one automation progress message into UI updates and Android progress notifications, and
 * returns whether the message was handled. Messages with progress, total and companyId take the
 * company path: raw counts become a percentage that never falls below the last value stored in
 * companyProgress, a category's propagating flag is updated, and one ongoing notification per
 * company is built once, cached in companyNotifications and updated on each message. Otherwise a
 * message with a folderId takes the folder path: it evicts that folder's cache entry, reloads the
 * folder, and updates a per-folder notification cached in folderNotifications. Both paths hand
 * their percentage to a main-thread coroutine before returning true.
 */
package com.dorderio.app.utilities

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.activity.AppReopenActivity
import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.Cache
import com.dorderio.core.base.*
import com.dorderio.core.util.*
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext

/**
 * Returns false only when the message has neither complete company progress nor a folderId.
 */
internal suspend fun TemplateAutomation.handleAutoCreationProgress(message: AutomationMessage, context: Context?, fromPush: Boolean, automationId: String): Boolean {
    val progress = message.progress
    val total = message.total
    val companyId = message.companyId
    val folderId = message.folderId
    val categoryId = message.categoryId

    if (progress != null && total != null && companyId != null) {
        val propagationType = message.propagationType
        // A preview load is a company-wide run with no category whose propagation type is present
        // and is not the forced linked-workspace kind.
        val loadingPreview = categoryId == null &&
                propagationType != null && !propagationType.contains("linked_workspace_templates_forced_propagation")

        // Three scales apply. A category run reports plain progress/total. A preview load divides
        // by total*4, so it tops out at 25%. A full run maps into 25–100%: progress 2 of 4 gives
        // 2*75+4*25=250 out of 400, which is 62%.
        val progressCount = progress * (if (loadingPreview || categoryId != null) 1 else 75) + if (loadingPreview || categoryId != null) 0 else total * 25
        val totalCount = total * if (loadingPreview) 4 else if (categoryId != null) 1 else 100
        // A default of -1 means the first message for a company always counts as an advance at the
        // check below.
        val priorPctProgress = companyProgress[companyId] ?: -1

        // Integer division floors the percentage, and maxOf stops it from moving backwards.
        val progressPercent = maxOf(progressCount * 100 / totalCount, priorPctProgress)

        if (categoryId != null) {
            Dorderio.formatsRepository().getCategories().find {
                it.id == categoryId.toString()
            }?.isPropagating = progressPercent < 100
        }

        // Updates that don't advance are dropped only for category runs, preview loads, or
        // companies that already have the preview action. Other companies still reach the
        // notification code.
        if (progressPercent <= priorPctProgress && (categoryId != null || loadingPreview || companyId in companiesWithPreviewAction)) {
            return true
        }

        withContext(mainDispatcher()) {
            autoCreationProgressCoroutine(progressPercent, message, !loadingPreview)
        }

        // Without a context the UI is still updated and the message counts as handled, but no
        // notification is posted.
        val notifications: NotificationManager = context?.notificationManager ?: return true

        if (categoryId == null) {
            val notificationId = companyId.toInt()
            // The channel and builder are created only on the first message for a company, and
            // later messages reuse the cached builder.
            val builder: NotificationCompat.Builder = companyNotifications[companyId] ?: run {
                val channelId = notifications.getOrCreateChannel("2.info", getString2(R.string.system))

                NotificationCompat.Builder(context!!, channelId)
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .setColor(ContextCompat.getColor(context!!, R.color.accent))
                    .setOngoing(true)
                    .setContentTitle(getString2(R.string.creating_new_content))
                    .also {
                        companyNotifications[companyId] = it
                    }
            }.also { builder ->

                if (!loadingPreview && companyId !in companiesWithOpenPreview) {

                    val intent = context!!.newIntent<AppReopenActivity>(
                        "argCompanyId" to companyId
                    )

                    // Using the company id as the request code keeps one PendingIntent per
                    // company.
                    val pendingIntent = PendingIntent.getActivity(context, companyId.toInt(),
                        intent,
                        pendingIntentFlags()
                    )

                    builder.addAction(R.drawable.ic_launch_24dp, getString2(R.string.preview_workspace), pendingIntent)

                    // Recording the company here makes future non-advancing updates for it return
                    // early.
                    companiesWithPreviewAction += companyId
                }

            }

            // The stored percentage becomes the floor for this company's next message.
            companyProgress[companyId] = progressPercent

            notifications.notify(notificationId, builder
                .setProgress(totalCount, progressCount, false)
                .build())
        }
        return true
    } else if (folderId != null) {
        // The key combines screen, user, active company and folder, so only this folder's entry is
        // evicted.
        Cache.folderCache.remove("Folder_" + Screen.USER_PROJECTS.key + "_" + currentUserId + "_" + activeCompanyIdBase + "_" + folderId)

        val folder = loadFolder(folderId)

        // A message that did not come from a push is ignored unless its automation is still among
        // the pending requests.
        if (!fromPush && fetchPendingRequests().none { it.id == automationId })
            return true

        // The percentage is null when either count is missing, and the folder coroutine still runs
        // with null. For example, 3 of 12 gives 25.
        val progressPercent = if (progress != null && total != null) {
            context?.notificationManager?.let { notifications ->
                val notificationId = message.recordCount!!

                // The action is only set when the notification is first built
                val builder: NotificationCompat.Builder = folderNotifications[folderId] ?: run {
                    val channelId = notifications.getOrCreateChannel("2.info", getString2(R.string.system))
                    NotificationCompat.Builder(context!!, channelId)
                        .setSmallIcon(android.R.drawable.stat_sys_upload)
                        .setColor(ContextCompat.getColor(context!!, R.color.accent))
                        .setOngoing(false)
                        .setContentText(folder?.name ?: folderId.toString())
                        .setContentTitle(getString2(R.string.creating_new_content))
                        .setProgress(total, progress, false)
                        .let {
                            val intent = context!!.newIntent<AppReopenActivity>("argFolderId" to folderId)
                            val pendingIntent = PendingIntent.getActivity(context, folderId.toInt(), intent,
                                pendingIntentFlags())
                            it.addAction(R.drawable.ic_launch_24dp, getString2(R.string.show_me), pendingIntent)
                        }
                        .also {
                            folderNotifications[folderId] = it
                        }
                }

                notifications.notify(notificationId, builder.setProgress(total, progress, false).build())
            }

            progress * 100 / total
        } else {
            null
        }

        // The coroutine runs even when no notification was posted.
        withContext(mainDispatcher()) {
            autoCreationFolderProgressCoroutine(progressPercent, folder, message, folderId)
        }

        return true
    }

    return false
}
