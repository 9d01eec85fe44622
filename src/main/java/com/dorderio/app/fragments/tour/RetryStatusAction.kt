/*
 * Action that takes a ToolbarActivity and restarts an operation described by a FileDownloadData.
 * The branches are checked in a fixed order: a given retry intent, then import, then conversion,
 * then download. Only the first matching branch runs, and if none match nothing happens.
 */
package com.dorderio.app.fragments.tour

import android.content.Intent
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.utilities.downloadAsFile
import com.dorderio.app.utilities.preferences
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startActivityWithIntent

class RetryStatusAction(
    private val retryIntent: Intent?,
    private val isImport: Boolean,
    private val status: FileDownloadData,
    private val isConversion: Boolean,
    private val isDownload: Boolean
) : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) {
        if (retryIntent != null)
            activity.startActivityWithIntent(retryIntent)
        else if (isImport) {
            activity.startActivityWithIntent(activity.newIntent<PdfImportService>(
                "item" to status.url
            ).setData(null))
        } else if (isConversion) {
            // retryAction is an enum constant name and only its ordinal reaches the service;
            // valueOf throws if the name is not a constant of the chosen enum.
            val type = status.retryAction

            if (type != null) {
                val s = status

                // Without a stored conversion entry for this url the file goes to
                // ConvertToPdfService, otherwise to PdfConvertService, and the name is resolved
                // against that service's enum.
                if (!preferences.contains("prefsKeyPdfConversionForPath_" + s.url)) {
                    activity.startActivityWithIntent(activity.newIntent<ConvertToPdfService>(
                        "index" to ConvertToPdfService.Format.valueOf(type).ordinal,
                        "item" to s.url
                    ).setData(null))
                } else {
                    activity.startActivityWithIntent(activity.newIntent<PdfConvertService>(
                        "index" to PdfConvertService.Action.valueOf(type).ordinal,
                        "item" to s.url
                    ).setData(null))
                }
            }
        } else if (isDownload && status.url.isHttpUrl()) {
            downloadAsFile(activity, status.url, status.url.substringAfterLast('/').substringBefore('?')) { }
        }
    }
}
