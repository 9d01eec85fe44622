/*
 * Notification-builder callback that adds one action button, with the PDF icon and the
 * replace-missing-fonts label, which fires the given PendingIntent.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import com.dorderio.core.util.addAction
import com.dorderio.wattpadcovers.R

internal class AddReplaceFontsAction(val contentIntent: PendingIntent) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(it: NotificationCompat.Builder) {
        it.addAction(R.drawable.ic_picture_as_pdf_24dp, R.string.replace_missing_fonts, contentIntent)
    }
}
