/*
 * Fetches new notifications, then hands that list to processNotifications for handling.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.processNotifications

internal suspend fun NotificationsActivity.refreshNotifications() {
    val items = getNewNotifications()

    processNotifications(items)
}
