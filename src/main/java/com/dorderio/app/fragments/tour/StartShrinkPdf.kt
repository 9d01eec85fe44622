/*
 * Action that posts DrawerItem.CONVERT on the default EventBus and then starts PdfConvertService
 * with the SHRINK_PDF action for the status's url.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.DrawerItem
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startActivityWithIntent
import de.greenrobot.event.EventBus

internal class StartShrinkPdf(private val status: FileDownloadData) : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) {
        EventBus.getDefault().post(DrawerItem.CONVERT)

        // The action travels as its ordinal under "index", so reordering PdfConvertService.Action
        // changes what this requests.
        activity.startActivityWithIntent(activity.newIntent<PdfConvertService>(
            "index" to PdfConvertService.Action.SHRINK_PDF.ordinal,
            "item" to status.url
        ).setData(null))
    }
}
