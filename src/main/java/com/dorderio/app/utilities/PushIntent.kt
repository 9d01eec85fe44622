package com.dorderio.app.utilities

import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.dorderio.app.Dorderio

/**
 * Takes the tapped push's notification off the status bar: FirebaseMessagingService posts it under
 * the hash of its message id, which the push's own extras ("google.message_id") carry.
 */
fun Intent.processPushIntent() {
    getStringExtra("google.message_id")?.let { NotificationManagerCompat.from(Dorderio.appContext()).cancel(it.hashCode()) }
}
