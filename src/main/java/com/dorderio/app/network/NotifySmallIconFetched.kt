/*
 * Wraps a fetched bitmap in an Icon, sets it as the small icon and reposts the notification under
 * the same id; a null bitmap leaves the notification unchanged and returns Unit.
 */
package com.dorderio.app.network

import android.app.Notification
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import com.dorderio.core.util.withNotificationManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NotifySmallIconFetched(
    private val builderMutex: Mutex,
    private val notificationBuilder: Notification.Builder,
    private val notificationId: Int
) : (FirebaseMessagingService, Bitmap?) -> Unit {
    override fun invoke(fetch: FirebaseMessagingService, bitmap: Bitmap?) =
        bitmap?.let {
            // Holding the lock keeps the icon change and build together against other users of
            // this mutex.
            fetch.withNotificationManager { builderMutex.withLock {
                notificationBuilder.setSmallIcon(Icon.createWithBitmap(bitmap))
                notify(notificationId, notificationBuilder.build())
            } }

            Unit
        } ?: Unit
}
