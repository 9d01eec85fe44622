/*
 * Posts a notification under the given id by building the builder and passing the result to
 * NotificationManager.notify.
 */
package com.dorderio.app.network

import android.app.NotificationManager

import androidx.core.app.NotificationCompat

fun NotificationManager.showNotification(notificationId: Int, notificationBuilder: NotificationCompat.Builder) {
    notify(notificationId, notificationBuilder.build())
}
