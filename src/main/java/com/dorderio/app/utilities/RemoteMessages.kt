package com.dorderio.app.utilities

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

// What the push service reads from an FCM message beside its notification.

/**
 * A data message that carries a "title" (and "body", "image") is shown like a notification
 * message; any other message is returned as it is.
 */
fun RemoteMessage.processRemoteMessage(context: Context): RemoteMessage {
    val title = data["title"]
    if (notification != null || title == null) return this
    val extras = toIntent().extras ?: return this
    // FCM reads a message's notification part only when this flag is set.
    extras.putString("gcm.n.e", "1")
    extras.putString("gcm.n.title", title)
    data["body"]?.let { extras.putString("gcm.n.body", it) }
    data["image"]?.let { extras.putString("gcm.n.image", it) }
    return RemoteMessage(extras)
}

/** The address of the picture to show as the notification's small icon, from the data's "small_icon". */
val RemoteMessage.smallIconUrl: String? get() = data["small_icon"]?.takeIf { it.startsWith("http") }

/** The address of the picture to show as the notification's large icon, from the data's "large_icon". */
val RemoteMessage.largeIconUrl: String? get() = data["large_icon"]?.takeIf { it.startsWith("http") }

private val shownMessageIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

/** True for a message that was shown before: FCM may deliver one message more than once. */
val RemoteMessage.shouldSkipNotification: Boolean get() = messageId?.let { !shownMessageIds.add(it) } ?: false
