/*
 * Posts a notification in expanded picture form: the bitmap becomes the big picture, an optional
 * title and summary go on the style, and the shared builder is then built and posted under the
 * fixed id.
 */
package com.dorderio.app.network

import android.app.NotificationManager
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BigPictureNotifier(
    private val builderMutex: Mutex,
    private val largeIconUrl: String?,
    private val notificationBuilder: NotificationCompat.Builder,
    private val image: Bitmap?,
    private val title: String?,
    private val body: String?,
    private val notificationId: Int
) {

    /**
     * Shows [image] as big picture, and also as large icon when no separate large icon URL was given.
     */
    suspend fun NotificationManager.notifyWithBigPicture() {
        // Holding the lock keeps these edits and build() together, so no other holder of the same
        // mutex changes the builder in between.
        builderMutex.withLock {
            if (largeIconUrl == null)
                notificationBuilder.setLargeIcon(image)

            val style = NotificationCompat.BigPictureStyle().bigPicture(image)
            if (title != null)
                style.setBigContentTitle(title)
            if (body != null)
                style.setSummaryText(body)

            notificationBuilder.setStyle(style)

            notify(notificationId, notificationBuilder.build())
        }
    }

}
