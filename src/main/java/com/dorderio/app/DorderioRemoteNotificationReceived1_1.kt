package com.dorderio.app

import android.app.NotificationManager
import android.content.Context
import com.dorderio.app.utilities.forgetNotification
import com.onesignal.h2_2
import com.onesignal.q2_2

suspend fun NotificationManager.remoteNotificationReceived(
    context: Context,
    notification: h2_2,
    notificationId: Int,
    notificationReceivedEvent: q2_2
) {
    val isDesignOneSignal = Dorderio.handleRemoteNotification(context, notification.C(), notification.i(), notification.e(), notificationId)

    // Handled notifications pass null to b(); others pass G() after tagging it with
    // K(notificationId).
    notificationReceivedEvent.b(
        if (isDesignOneSignal) null
        else notification.G().also { it.K(notificationId) }
    )

    // Only an f() value outside -1..0 makes a handled notification get forgotten and cancelled, in
    // that order.
    if (isDesignOneSignal && (notification.f() < -1 || notification.f() > 0)) {
        forgetNotification(notificationId)
        cancel(notificationId)
    }
}
