/*
 * Picks the notification channel for an incoming push message, and on Android 8.0 and later
 * creates it if needed. Overrides of priority, lockscreen visibility, color and vibration from the
 * message are encoded into a derived channel id, so each combination gets its own channel. An id
 * is first looked up in a cache, then in the system manager. Only then is a channel created, named
 * from the message data or from a label plus the overrides, and added to the cache.
 */
package com.dorderio.app.network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.hexToColor
import com.dorderio.core.util.createdNotificationChannelIds
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.jsonStringOrNull
import com.dorderio.core.util.notificationChannelIds
import com.dorderio.wattpadcovers.R
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * Returns the ID of the notification channel that matches the message's priority, visibility, light color
 * and vibration pattern, creating that channel first if it doesn't exist yet.
 */
suspend fun FirebaseMessagingService.getNotificationChannel(manager: NotificationManager, notification: RemoteMessage.Notification?, data: JSONObject?): String {
    // The id falls back from the message's own channel, to the default channel declared in the
    // manifest meta-data, to a fixed literal.
    val originalChannelId = notification?.channelId ?: packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString("com.google.firebase.messaging.default_notification_channel_id") ?: "default_notification_channel_id"

    // Channels exist only from API 26, so older devices just get the original id.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return originalChannelId

    // Unknown or missing priorities give null, meaning no importance override.
    val importance = when (notification?.notificationPriority) {
        NotificationCompat.PRIORITY_LOW -> {
            // -1: NotificationManagerCompat.IMPORTANCE_LOW
            NotificationManager.IMPORTANCE_LOW
        }
        NotificationCompat.PRIORITY_MIN -> {
            // -2: NotificationManagerCompat.IMPORTANCE_MIN
            NotificationManager.IMPORTANCE_MIN
        }
        NotificationCompat.PRIORITY_DEFAULT -> {
            // 0: NotificationManagerCompat.IMPORTANCE_DEFAULT
            NotificationManager.IMPORTANCE_DEFAULT
        }
        NotificationCompat.PRIORITY_HIGH -> {
            // 1: NotificationManagerCompat.IMPORTANCE_HIGH
            NotificationManager.IMPORTANCE_HIGH
        }
        NotificationCompat.PRIORITY_MAX -> {
            // 2: NotificationManagerCompat.IMPORTANCE_MAX
            NotificationManager.IMPORTANCE_MAX
        }
        else -> null
    }

    val visibility = notification?.visibility
    val lightColor = notification?.color?.hexToColor()
    val vibrateTimings = notification?.vibrateTimings

    // The app can't change a channel's settings once it is created, so each distinct combination
    // gets its own id. Example: original "alerts" with only visibility 1 gives "4.alerts.!#!v=1".
    val channelId = if (
        importance != null || visibility != null || lightColor != null || vibrateTimings != null
    ) {
        buildString {
            append(importance ?: NotificationManager.IMPORTANCE_HIGH)
            append('.')
            append(originalChannelId)

            if (visibility != null) {
                append(".!#!v=")
                append(visibility)
            }

            if (lightColor != null) {
                append(".!#!c=")
                append(lightColor)
            }

            if (vibrateTimings != null) {
                append(".!#!vt=")
                // The pattern is folded into a hash to keep the id short; for example [100, 200]
                // becomes the hash of "100_200".
                append(vibrateTimings.joinToString("_").hashCode())
            }
        }
    } else {
        originalChannelId
    }

    // Ids recorded earlier skip the system lookup.
    if (notificationChannelIds().contains(channelId))
        return channelId

    // runCatching is inline, so the return inside it returns from this function. A failed lookup
    // is logged and falls through to creating the channel, while cancellation is rethrown.
    runCatching {
        if (manager.getNotificationChannel(channelId) != null) {
            createdNotificationChannelIds.add(channelId)
            return channelId
        }
    }.onFailure { e ->
        if (e is CancellationException) throw e
        dispatchThrowable(Log.ERROR, e)
    }

    NetworkNoOp.doNothing()

    // A "channel_name" in the data wins. Otherwise an id equal to the literal fallback, which only
    // happens without overrides, is named marketing. Any other id gets a label from the original
    // id followed by each override.
    val channelName = data?.jsonStringOrNull("channel_name") ?:
        (if (channelId == "default_notification_channel_id") {
            getString2(R.string.marketing)
        } else {
            buildString {
                append(getString2(
                    when {
                        // Checks run in order, so an id containing both "error" and "system" is
                        // labelled error. The literal fallback reaches the marketing branch here
                        // only when overrides changed the id.
                        originalChannelId.contains("error") -> {
                            R.string.error
                        }
                        originalChannelId.contains("system") -> {
                            R.string.system
                        }
                        originalChannelId == "default_notification_channel_id" -> {
                            R.string.marketing
                        }
                        else ->
                            R.string.other
                    }
                ))

                if (importance != null)
                    append(getFormattedString(R.string.syntax_enumeration, importance.toString()))

                if (visibility != null)
                    append(getFormattedString(R.string.syntax_enumeration, visibility.toString()))

                if (lightColor != null)
                    append(getFormattedString(R.string.syntax_enumeration, lightColor.toString()))

                if (vibrateTimings != null)
                    append(getFormattedString(R.string.syntax_enumeration, vibrateTimings.joinToString("_").hashCode()))
            }
        })

    // Importance falls back to IMPORTANCE_HIGH, matching the id prefix, and lights and vibration
    // are enabled on every channel created here.
    manager.createNotificationChannel(
        NotificationChannel(channelId, channelName, importance ?: NotificationManager.IMPORTANCE_HIGH).apply {
            enableLights(true)
            enableVibration(true)

            if (visibility != null)
                setLockscreenVisibility(visibility)

            if (lightColor != null)
                setLightColor(lightColor)

            if (vibrateTimings != null)
                setVibrationPattern(vibrateTimings)
        }
    )

    // Recording the id lets later calls return at the cache check above.
    createdNotificationChannelIds.add(channelId)
    return channelId
}
