/*
 * Holds notification details captured at creation and, when invoked with a service and a fetched
 * bitmap, starts a coroutine from that service which builds a BitmapNotificationAction from those
 * details plus the image.
 */
package com.dorderio.app.network

import android.app.Notification
import android.graphics.Bitmap
import com.dorderio.core.util.launchCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 2 so the object itself serves as a two-argument function value.
 */
internal class OnBitmapFetched(
    private val builderMutex: Mutex,
    private val largeIconUrl: String,
    private val notificationBuilder: Notification.Builder,
    private val title: String,
    private val body: String,
    private val notificationId: Int
) : Lambda<Unit>(2), (FirebaseMessagingService, Bitmap?) -> Unit {
    // Does nothing when no image could be fetched
    override operator fun invoke(service: FirebaseMessagingService, image: Bitmap?) {
        if (image != null) {
            service.launchCoroutine {
                // The mutex is passed on unchanged, so whoever shares this instance shares the
                // same lock.
                BitmapNotificationAction(
                    builderMutex,
                    largeIconUrl,
                    notificationBuilder,
                    image,
                    title,
                    body,
                    notificationId
                )
            }
        }
    }
}
