/*
 * Removes a posted notification by its integer id through NotificationManager.cancel.
 */
package com.dorderio.app.network

import android.app.NotificationManager

fun NotificationManager.cancelNotification(notificationId: Int) = cancel(notificationId)
