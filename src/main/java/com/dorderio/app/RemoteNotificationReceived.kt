package com.dorderio.app

import android.app.NotificationManager
import android.content.Context
import com.dorderio.app.utilities.forgetNotification
import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent

suspend fun NotificationManager.remoteNotificationReceived(
    context: Context,
    notification: OSNotification,
    notificationId: Int,
    notificationReceivedEvent: OSNotificationReceivedEvent
) {
    val isDesignOneSignal = Dorderio.handleRemoteNotification(context, notification.title, notification.body, notification.additionalData, notificationId)

    // Handled notifications complete with null; others complete with a copy tagged with
    // notificationId.
    notificationReceivedEvent.complete(
        if (isDesignOneSignal) null
        else notification.mutableCopy().also { it.setAndroidNotificationId(notificationId) }
    )

    // Only an Android notification id outside -1..0 makes a handled notification get forgotten and cancelled, in
    // that order.
    if (isDesignOneSignal && (notification.androidNotificationId < -1 || notification.androidNotificationId > 0)) {
        forgetNotification(notificationId)
        cancel(notificationId)
    }
}
