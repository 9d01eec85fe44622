/*
 * Acts as a function that adds one action to a notification builder, using the send icon, the
 * continue label and the PendingIntent given at construction.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import com.dorderio.core.util.addNotificationAction
import com.dorderio.wattpadcovers.R

internal class ContinueButtonBuilder(private val contentIntent: PendingIntent) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.addNotificationAction(
            R.drawable.ic_send_24dp,
            R.string.action_continue,
            contentIntent
        )
    }
}
