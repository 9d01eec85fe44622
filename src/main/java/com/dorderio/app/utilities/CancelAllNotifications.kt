/*
 * Removes every notification this app has posted, using the given manager.
 */
package com.dorderio.app.utilities

import android.app.NotificationManager

internal suspend fun CancelAllNotifications(manager: NotificationManager) {
    manager.cancelAll()
}
