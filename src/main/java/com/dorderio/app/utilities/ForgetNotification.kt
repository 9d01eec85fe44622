package com.dorderio.app.utilities

import com.dorderio.app.network.NotificationService

/** Drops the notification [id] from the ones that the app's services track; the notification itself stays. */
fun forgetNotification(id: Int) {
    NotificationService.serviceNamesByNotificationId.remove(id)
}
