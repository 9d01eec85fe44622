package com.dorderio.core.util

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context

/** The system services that downloads and their notifications go through. */
object DownloadManagerUtils {
    fun getDownloadManager(context: Context): DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
