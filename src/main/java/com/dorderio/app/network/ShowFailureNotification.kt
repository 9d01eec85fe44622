/*
 * Builds and posts an error notification for a URI using the service's helpers. It first picks the
 * content intent, then a channel chosen by keepForeground. It then fills the builder with
 * priority, title, an optional retry action and the caller's modify block. Defaults are applied
 * last, just before posting.
 */
package com.dorderio.app.network

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.dorderio.app.utilities.hideUrl
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getString2
import com.dorderio.core.base.isNougat
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.core.util.logInfo
import com.dorderio.wattpadcovers.R

/**
 * Shows a failure notification for [uri], with a retry action when [retryIntent] is given.
 */
suspend fun NotificationManager.showFailureNotification(
    pendingIntent: PendingIntent?,
    retryIntent: Intent?,
    service: NotificationService,
    uri: String,
    keepForeground: Boolean,
    text: String,
    heading: String? = null,
    modify: (NotificationCompat.Builder.() -> Unit)? = null
) = with(service) {
    // The content intent falls back in order: the given pendingIntent, then a service intent that
    // wraps retryIntent and is tagged with the URI's notification id, then defaultContentIntent
    // when both are null.
    val content = pendingIntent ?: (retryIntent?.let {
        NotificationService.notificationIdFor(uri).let { tag -> pendingServiceIntent(tag, it, pendingIntentFlags()) }
    } ?: defaultContentIntent())

    val channelId = ensureChannel(
        if (keepForeground) "5.priority" else "4.error",
        getString2(R.string.error)
    )

    NotificationCompat.Builder(this, channelId).apply {
        setSmallIcon(notificationIcon())
        setColor(accentColor())
        // Tapping auto-cancels only when the caller supplied its own pendingIntent.
        setAutoCancel(pendingIntent != null)
        setOngoing(false)
        setContentText(text)
        setContentIntent(content)
        setDeleteIntent(deleteIntent())

        priority = if (keepForeground) {
            NotificationCompat.PRIORITY_MAX
        } else {
            NotificationCompat.PRIORITY_HIGH
        }

        // Title precedence: the connection message when offline, else heading, else the full app
        // name but only before Nougat; with none of these, no title is set.
        if (!isNetworkAvailable()) {
            setTitle(this, getString2(R.string.please_check_your_connection))
        } else if (heading != null) {
            setTitle(this, heading)
        } else if (!isNougat) {
            setContentTitle(getString2(R.string.app_name_full))
        }

        // With a caller pendingIntent, content is that intent, so retry builds its own service
        // intent from retryIntent. Otherwise it reuses content, which was built from retryIntent
        // above.
        if (retryIntent != null) {
            addActionRes(
                R.drawable.ic_refresh_24dp,
                R.string.retry,
                if (pendingIntent != null) NotificationService.notificationIdFor(uri).let { tag -> pendingServiceIntent(tag, retryIntent, pendingIntentFlags()) } else content!!
            )
        }

        // The caller's tweaks run before applyDefaults and posting.
        modify?.invoke(this)

        applyDefaults(this)
        // The third argument is true exactly when keepForeground is false.
        postNotification(uri, this, !keepForeground)

        logInfo("Displayed failure notification for ${uri.hideUrl}, text $heading -- $text, for service ${this@showFailureNotification}")
    }
}
