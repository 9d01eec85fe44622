/*
 * Posts an ongoing progress notification for the URL saying fonts for the named file are being
 * checked, with progress 85 when fallbackAfterAddFonts is set and 60 otherwise.
 */
package com.dorderio.app.network

import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

suspend fun PdfImportService.checkingFontsNotificationAction(
    url: String,
    name: String,
    fallbackAfterAddFonts: Boolean
) =
    FileNotificationService.createProgressNotification(
        this,
        url,
        getFormattedString(R.string.checking_fonts_for_s, name),
        if (fallbackAfterAddFonts) 85 else 60,
        ongoing = true
    )
