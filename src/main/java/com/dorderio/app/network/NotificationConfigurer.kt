/*
 * A builder callback that applies no notification settings when invoked.
 */
package com.dorderio.app.network

import androidx.core.app.NotificationCompat

internal object NotificationConfigurer : (NotificationCompat.Builder) -> Unit {
    override fun invoke(p1: NotificationCompat.Builder) {
        // Leaves the builder unchanged
    }
}
