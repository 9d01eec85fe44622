/*
 * Shows a failure notification for the URL saying the named file failed to import and Google Fonts
 * could not be accessed, and passes retryIntent along.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

suspend fun PdfImportService.fontsAccessFailureAction(
    retryIntent: Intent,
    url: String,
    name: String
) =
    FileNotificationService.showFailure(
        this,
        retryIntent,
        url,
        getFormattedString(R.string.failed_to_import_s, name),
        R.string.could_not_access_google_fonts
    )
