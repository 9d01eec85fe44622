/*
 * Restarts work for a status's item in one of two services, chosen by conversionToPdf. The
 * status's action name is turned into the ordinal of that service's enum and sent under "index",
 * together with the item.
 */
package com.dorderio.app.fragments

import android.app.Activity

import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent

class ConvertFilesStartStatusService(private val status: FileDownloadData, private val conversionToPdf: Boolean) :
    (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // Without an action name, no service is started.
        val name = status.actionName ?: return
        if (conversionToPdf) {
            // Format.valueOf throws IllegalArgumentException when name is not a Format constant,
            // and setData(null) leaves the intent without a data Uri.
            activity.launchService(
                activity.newIntent<ConvertToPdfService>(
                    "index" to ConvertToPdfService.Format.valueOf(name).ordinal,
                    "item" to status.item
                ).setData(null)
            )
        } else {
            // Here the name must instead match an Action constant of PdfConvertService.
            activity.launchService(
                activity.newIntent<PdfConvertService>(
                    "index" to PdfConvertService.Action.valueOf(name).ordinal,
                    "item" to status.item
                ).setData(null)
            )
        }
    }
}
