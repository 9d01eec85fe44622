package com.dorderio.app

import android.content.Context
import com.onesignal.OSNotification

class OpenNotificationInContext(private val notification: OSNotification) : Function1<Context, Unit> {
    /**
     * The context arrives at invoke time; only the stored notification's additional data is forwarded.
     */
    override fun invoke(context: Context) =
        Dorderio.openNotification(context, notification.additionalData)
}
