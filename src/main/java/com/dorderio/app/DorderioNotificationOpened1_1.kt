package com.dorderio.app

import android.content.Context
import com.onesignal.h2_2

class DorderioNotificationOpened1_1(private val notification: h2_2) : Function1<Context, Unit> {
    /**
     * The context arrives at invoke time; only the stored notification's e() is forwarded.
     */
    override fun invoke(context: Context) =
        Dorderio.openNotification(context, notification.e())
}
