/*
 * For a non-null fetched bitmap, passes the stored mutex, URL, builder, title, body and id to
 * showLargeIconNotification through the notification manager; a null bitmap posts nothing.
 */
package com.dorderio.app.network

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.dorderio.core.util.withNotificationManager
import kotlinx.coroutines.sync.Mutex

class NotifyLargeIconWithTextFetched(
    private val builderMutex: Mutex,
    private val largeIconUrl: String?,
    private val notificationBuilder: NotificationCompat.Builder,
    private val title: String?,
    private val body: String?,
    private val notificationId: Int
) : (FirebaseMessagingService, Bitmap?) -> Unit {
    /**
     * The trailing Unit drops the block's result, so both branches return Unit.
     */
    override fun invoke(fetch: FirebaseMessagingService, bitmap: Bitmap?) =
        bitmap?.let { fetch.withNotificationManager { showLargeIconNotification(builderMutex, largeIconUrl, notificationBuilder, bitmap, title, body, notificationId) }; Unit } ?: Unit
}
