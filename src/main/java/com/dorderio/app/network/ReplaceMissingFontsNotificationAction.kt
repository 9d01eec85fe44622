/*
 * Shows an action-required notification for the named file, with no second text, tagged
 * REPLACE_MISSING_FONTS. The same contentIntent runs when the notification is tapped, which also
 * cancels it, and from the replace-missing-fonts button added by AddReplaceFontsAction.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import com.dorderio.app.model.FileAction
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

suspend fun PdfImportService.replaceMissingFontsNotificationAction(
    url: String,
    name: String,
    contentIntent: PendingIntent
) =
    FileNotificationService.showNotification(
        this,
        url,
        getFormattedString(R.string.action_required_for_s, name),
        null,
        action = FileAction.REPLACE_MISSING_FONTS,
        contentIntent = contentIntent,
        cancelOnTouch = true,
        onNotification = AddReplaceFontsAction(contentIntent)
    )
