/*
 * Posts a notification that shows the image expanded in big-picture style, with an optional title
 * and summary text.
 */
package com.dorderio.app.network

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

suspend fun NotificationManager.showBigPictureNotification(
    builderMutex: Mutex,
    largeIconUrl: String?,
    builder: Notification.Builder,
    image: Bitmap?,
    title: String?,
    body: String?,
    notificationId: Int
) {
    builderMutex.withLock {
        // The image becomes the large icon only when no large-icon URL is given; with a URL, the
        // builder keeps its current large icon.
        if (largeIconUrl == null)
            builder.setLargeIcon(image)
        val style = Notification.BigPictureStyle().bigPicture(image)
        title?.let(style::setBigContentTitle)
        body?.let(style::setSummaryText)
        builder.setStyle(style)
        notify(notificationId, builder.build())
    }
}
