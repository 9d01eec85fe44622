/*
 * Cancels the notification with the given id through the notification manager that
 * DownloadManagerUtils returns for the context.
 */
package com.dorderio.app.network.ws

import android.content.Context
import com.dorderio.core.util.DownloadManagerUtils

internal suspend fun onPendingDesignRequestCompletedCancelNotification(context: Context, notificationId: Int) {
    DownloadManagerUtils.getNotificationManager(context).cancel(notificationId)
}
