package com.dorderio.app

import com.dorderio.app.network.NotificationService

suspend fun Dorderio.onCreateNotifications() {
    // This Dorderio instance is itself the argument that initNotifications receives.
    NotificationService.initNotifications(this)
}
