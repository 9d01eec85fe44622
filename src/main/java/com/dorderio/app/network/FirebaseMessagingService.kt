/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and forwards each new
 * push token as an Event. onCreate registers the notification channels first. onMessageReceived
 * then resolves the title and body, and lets Dorderio.handleRemoteNotification claim the message
 * before anything is posted. Otherwise it posts a notification straight away and reposts it under
 * the same id as each remote image finishes loading. A Mutex serialises those later updates to the
 * one shared builder.
 */
package com.dorderio.app.network

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.NotificationRedirectActivity
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.largeIconUrl
import com.dorderio.app.utilities.processRemoteMessage
import com.dorderio.app.utilities.shouldSkipNotification
import com.dorderio.app.utilities.smallIconUrl
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getResourceId
import com.dorderio.core.base.getString2
import com.dorderio.core.base.hexToColor
import com.dorderio.core.util.asIconUrl
import com.dorderio.core.util.asImageUrl
import com.dorderio.core.util.createNotificationChannel
import com.dorderio.core.util.ioDispatcher as getIoDispatcher
import com.dorderio.core.util.getPendingIntentFlags
import com.dorderio.core.util.loadInto
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.takeOrNullIfThrows as runSilently
import com.dorderio.core.util.withNotificationManager
import com.dorderio.wattpadcovers.R
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    companion object {
        /**
         * Channel used whenever a push names no channel of its own, and the channel onCreate
         * creates by passing a null notification.
         */
        private const val DEFAULT_NOTIFICATION_CHANNEL_ID = "default_notification_channel_id"
    }

    /** Makes sure the channel for this notification exists and returns its id. */
    private suspend fun NotificationManager.getNotificationChannel(
        notification: RemoteMessage.Notification?,
        data: JSONObject?
    ): String = withContext(getIoDispatcher()) {
        // A missing notification or a null channelId both fall back to the default id, so the
        // returned id always names a channel that has just been created.
        val channelId = notification?.channelId ?: DEFAULT_NOTIFICATION_CHANNEL_ID
        createNotificationChannel(channelId, getString2(R.string.system))
        channelId
    }

    /**
     * Resolves the push's icon name as a drawable resource id. The !! throws on a null icon, so
     * callers check for null first and wrap the call in runSilently, treating a null result as
     * failure.
     */
    @SuppressLint("ResourceType")
    fun Notification.Builder.applySmallIcon(notification: RemoteMessage.Notification): Notification.Builder =
        setSmallIcon(notification.icon!!.getResourceId("drawable"))

    override fun onCreate() {
        super.onCreate()

        // Creates the default, fallback and error channels when the service starts, so they exist
        // before any message is posted on Android O and later.
        withNotificationManager {
            getNotificationChannel(null as RemoteMessage.Notification?, null)

            createNotificationChannel(
                "fcm_fallback_notification_channel",
                getString2(R.string.system)
            )

            createNotificationChannel(
                "4.error",
                getString2(R.string.error)
            )
        }
    }

    override fun onMessageReceived(m: RemoteMessage) {
        logVerbose("notification received: ${m.messageId}")

        // Every later step reads this processed message, not the raw m.
        val message = m.processRemoteMessage(this)
        val notification = message.notification
        // An explicit title wins. Otherwise the localization key is looked up as a string
        // resource, formatted with the args when there are any. Any exception, for example an
        // unknown key, makes runSilently yield a null title instead of failing the whole message.
        val title = notification?.title ?: notification?.titleLocalizationKey?.let { key ->
            runSilently {
                notification.titleLocalizationArgs?.let { getFormattedString(key.getResourceId("string"), *it) }
                    ?: getString2(key.getResourceId("string"))
            }
        }
        // Same resolution as the title: literal body first, then the localized key with optional
        // args, and null if the lookup throws.
        val body = notification?.body ?: notification?.bodyLocalizationKey?.let { key ->
            runSilently {
                notification.bodyLocalizationArgs?.let { getFormattedString(key.getResourceId("string"), *it) }
                    ?: getString2(key.getResourceId("string"))
            }
        }
        val jsonData = JSONObject(message.data)
        // One id serves as both the notification id and the PendingIntent request code. The image
        // callbacks can therefore replace this notification, while pushes with different
        // messageIds usually get separate intents.
        val id = message.messageId?.hashCode() ?: message.hashCode()

        withNotificationManager {
            // A payload with a "custom" key posts nothing here, and || skips
            // handleRemoteNotification for it. A true return from the handler also means it has
            // taken over display.
            if (jsonData.has("custom") || Dorderio.handleRemoteNotification(this@FirebaseMessagingService, title, body, jsonData, id))
                return@withNotificationManager

            // Data-only messages, which have no notification part, are never shown by this
            // service.
            if (notification == null)
                return@withNotificationManager
            if (message.shouldSkipNotification)
                return@withNotificationManager

            // The tap target gets the raw JSON data under "DATA" plus the message's own extras
            // from toIntent.
            val redirection = newIntent<NotificationRedirectActivity>("DATA" to jsonData.toString()).apply {
                putExtras(message.toIntent())
            }.let { intent ->
                PendingIntent.getActivity(
                    this@FirebaseMessagingService,
                    id,
                    intent,
                    getPendingIntentFlags()
                )
            }

            val smallIconUrl = message.smallIconUrl
            val largeIconUrl = message.largeIconUrl
            // Up to three image loads can finish in any order. Each one mutates the same builder
            // and reposts it, so the lock keeps one callback's build from running mid-change of
            // another.
            val mutex = Mutex()

            // Only this branch swaps the small icon for a loaded bitmap, through
            // Icon.createWithBitmap, which needs API 23. Without a small icon URL, or below API
            // 23, the compat branch is used instead.
            if (smallIconUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 26 a channel id is mandatory, so the channel is resolved first. Older
                // versions use the channel-less constructor.
                val builder =
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        Notification.Builder(
                            this@FirebaseMessagingService,
                            getNotificationChannel(notification, jsonData)
                        )
                    else
                        @Suppress("DEPRECATION") Notification.Builder(this@FirebaseMessagingService))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setTicker(notification.ticker)
                        .setAutoCancel(!notification.sticky)
                        .setContentIntent(redirection)

                notification.visibility?.let { visibility ->
                    builder.setVisibility(visibility)
                }

                // From Android O importance comes from the channel, so priority, lights and
                // vibration are applied only on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    notification.notificationPriority?.let { notificationPriority ->
                        builder.setPriority(notificationPriority)
                    }
                }

                // Falls back to the bundled default drawable when the icon is absent or its name
                // resolves to nothing.
                if (notification.icon != null) {
                    if (runSilently { builder.applySmallIcon(notification) } == null)
                        builder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                } else {
                    builder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                }

                // A colour string that hexToColor cannot parse leaves the builder's colour unset.
                notification.color?.let { hexColor ->
                    hexColor.hexToColor()?.toInt()?.let { parsedColor ->
                        builder.setColor(parsedColor)
                    }
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // lightSettings is read as argb colour, on-milliseconds and off-milliseconds,
                    // matching setLights' parameters.
                    notification.lightSettings?.let { lightSettings ->
                        builder.setLights(lightSettings[0], lightSettings[1], lightSettings[2])
                    }
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    notification.vibrateTimings?.let { vibrateTimings ->
                        builder.setVibrate(vibrateTimings)
                    }
                }

                // Posted at once with a resource small icon, so the user sees it without waiting
                // for any download.
                notify(id, builder.build())

                // A failed load delivers null and leaves the first posting unchanged.
                smallIconUrl.asIconUrl().loadInto(this@FirebaseMessagingService) { resource ->
                    if (resource != null) withNotificationManager {
                        mutex.withLock {
                            builder.setSmallIcon(Icon.createWithBitmap(resource))
                            notify(id, builder.build())
                        }
                    }
                }

                if (largeIconUrl != null)
                    largeIconUrl.asIconUrl().loadInto(this@FirebaseMessagingService) { icon ->
                        if (icon != null) withNotificationManager {
                            mutex.withLock {
                                builder.setLargeIcon(icon)
                                notify(id, builder.build())
                            }
                        }
                    }

                if (notification.imageUrl != null)
                    notification.imageUrl.asImageUrl().loadInto(this@FirebaseMessagingService) { picture ->
                        if (picture != null) withNotificationManager {
                            mutex.withLock {
                                // With a large icon present, the expanded view repeats title and
                                // body. Otherwise null values fall back to the notification's
                                // normal content title and text.
                                builder.setStyle(
                                    Notification.BigPictureStyle()
                                        .bigPicture(picture)
                                        .apply {
                                            if (largeIconUrl != null) {
                                                setBigContentTitle(title)
                                                setSummaryText(body)
                                            } else {
                                                setBigContentTitle(null)
                                                setSummaryText(null)
                                            }
                                        }
                                )
                                notify(id, builder.build())
                            }
                        }
                    }

            } else {
                // The compat builder takes the channel id on every version and ignores it where
                // channels do not exist. In this branch the small icon always stays a drawable
                // resource.
                val builder =
                    NotificationCompat.Builder(
                        this@FirebaseMessagingService,
                        getNotificationChannel(notification, jsonData)
                    )
                        .setContentTitle(title)
                        .setContentText(body)
                        .setTicker(notification.ticker)
                        .setAutoCancel(!notification.sticky)
                        .setContentIntent(redirection)

                notification.visibility?.let { visibility ->
                    builder.setVisibility(visibility)
                }

                if (notification.icon != null) {
                    if (runSilently { builder.setSmallIcon(notification.icon!!.getResourceId("drawable")) } == null)
                        builder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                } else {
                    builder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                }

                // No version check in this branch: priority, colour, lights and vibration are
                // always passed to the compat builder when present.
                notification.notificationPriority?.let { notificationPriority ->
                    builder.setPriority(notificationPriority)
                }

                notification.color?.let {
                    it.hexToColor()?.toInt()?.let { color ->
                        builder.setColor(color)
                    }
                }

                notification.lightSettings?.let {
                    // Same triple as above: argb colour, on milliseconds, off milliseconds.
                    builder.setLights(it[0], it[1], it[2])
                }

                notification.vibrateTimings?.let {
                    builder.setVibrate(it)
                }

                // First posting. The loads below can only add a large icon and a big picture to
                // it.
                notify(id, builder.build())

                if (largeIconUrl != null)
                    largeIconUrl.asIconUrl().loadInto(this@FirebaseMessagingService) { icon ->
                        if (icon != null) withNotificationManager {
                            mutex.withLock {
                                builder.setLargeIcon(icon)
                                notify(id, builder.build())
                            }
                        }
                    }

                if (notification.imageUrl != null)
                    notification.imageUrl.asImageUrl().loadInto(this@FirebaseMessagingService) { picture ->
                        if (picture != null) withNotificationManager {
                            mutex.withLock {
                                // Built fresh on each callback and set as the style before
                                // reposting under the same id, so the expanded view replaces the
                                // earlier posting.
                                val style: NotificationCompat.BigPictureStyle = NotificationCompat.BigPictureStyle().bigPicture(picture)
                                if (largeIconUrl != null) {
                                    style.setBigContentTitle(title)
                                    style.setSummaryText(body)
                                } else {
                                    style.setBigContentTitle(null)
                                    style.setSummaryText(null)
                                }
                                builder.setStyle(style)
                                notify(id, builder.build())
                            }
                        }
                    }
            }
        }
    }

    override fun onNewToken(token: String) {
        // Each refreshed token is sent as a cmdRegisterPushSubscription Event so the subscription
        // is registered again with the new token.
        Event("cmdRegisterPushSubscription", token).send()
    }

}
