/*
 * Sets a fetched bitmap as the large icon and reposts the notification under the same id; a null
 * bitmap posts nothing and returns Unit.
 */
package com.dorderio.app.network

import android.app.Notification
import android.graphics.Bitmap
import com.dorderio.core.util.withNotificationManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NotifyLargeIconFetched(
    private val builderMutex: Mutex,
    private val notificationBuilder: Notification.Builder,
    private val notificationId: Int
) : (FirebaseMessagingService, Bitmap?) -> Unit {
    override fun invoke(fetch: FirebaseMessagingService, bitmap: Bitmap?) =
        bitmap?.let {
            // The mutex keeps setLargeIcon and build together, so other holders of this lock
            // cannot change the builder between them.
            fetch.withNotificationManager { builderMutex.withLock {
                notificationBuilder.setLargeIcon(bitmap)
                notify(notificationId, notificationBuilder.build())
            } }

            Unit
        } ?: Unit
}
