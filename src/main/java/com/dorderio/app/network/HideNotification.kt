/*
 * Hides a posted notification by its id using NotificationManager.cancel.
 */
package com.dorderio.app.network

import android.app.NotificationManager

fun NotificationManager.hideNotification(notificationId: Int) = cancel(notificationId)
