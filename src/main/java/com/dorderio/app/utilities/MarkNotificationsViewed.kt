/*
 * Sends the viewed count and current time to the server while holding a shared mutex, so
 * overlapping calls run one after another. On success it flags action notifications as viewed,
 * zeroes the global count and posts an event on the main dispatcher.
 */
package com.dorderio.app.utilities

import com.dorderio.app.Dorderio
import com.dorderio.app.model.Event
import com.dorderio.app.model.UserNotification
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.FormBody
import org.json.JSONObject

/** Held while the notifications are marked viewed. */
val notificationsLock = Mutex()

suspend infix fun List<UserNotification>?.markNotificationsViewed(viewedCount: Int) = notificationsLock.withLock {
    val response = Dorderio.repository.post(
        "inkive/notifedviewed",
        FormBody.Builder()
            .add("notification_time", System.currentTimeMillis().toString())
            .add("notification_howmany", viewedCount.toString())
            .build()
    )

    // A null body or a missing or false success flag counts as failure, which leaves the list and
    // the count untouched.
    val jo = response.data as JSONObject?

    if (jo == null || jo.optBoolean("success") == false) {
        "NOTIFS VIEWED UPDATE ON SERVER FAILED ${response.message}".logWarning()
    } else {
        // A null receiver skips this flagging step.
        this?.asSequence()?.filter { it.isAction }?.forEach { it.viewed = true }

        Dorderio.notificationCount = 0

        withContext(mainDispatcher()) {
            Event("cmdNewNotifications").post()
        }

        "notifs updated on server successfully".logVerbose()
    }
}
