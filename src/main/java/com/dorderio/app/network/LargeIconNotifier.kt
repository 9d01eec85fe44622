/*
 * Sets a large icon on a shared notification builder and reposts the notification under the same
 * id, and is callable as a function of the service and the bitmap. A null bitmap does nothing.
 */
package com.dorderio.app.network

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.dorderio.core.util.withNotificationManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LargeIconNotifier(
    private val builderMutex: Mutex,
    private val notificationBuilder: NotificationCompat.Builder,
    private val notificationId: Int
) : (FirebaseMessagingService, Bitmap?) -> Unit {

    /**
     * @param receiver an instance of the service
     */
    override operator fun invoke(
        receiver: FirebaseMessagingService,
        largeIcon: Bitmap?
    ) {
        if (largeIcon != null) {
            receiver.withNotificationManager {
                // The mutex keeps setLargeIcon and build() together against other edits of the
                // same builder.
                builderMutex.withLock {
                    notificationBuilder.setLargeIcon(largeIcon)
                    notify(notificationId, notificationBuilder.build())
                }
            }
        }
    }

}
