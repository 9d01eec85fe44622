/*
 * Removes the notification with the given id through NotificationManager.cancel.
 */
package com.dorderio.app.network

import android.app.NotificationManager

fun NotificationManager.cancelStartedNotification(id: Int) {
    cancel(id)
}
