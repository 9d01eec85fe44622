/*
 * Activity action that posts the convert drawer item on the EventBus and then starts the PDF
 * conversion service to split the downloaded file.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.DrawerItem
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat
import de.greenrobot.event.EventBus

class SplitPdf(
    private val status: FileDownloadData,
) : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) = activity.startSplitPdf()

    private fun ToolbarActivity.startSplitPdf() {
        EventBus.getDefault().post(DrawerItem.CONVERT)

        // The service gets the split action as its enum ordinal and the file path, and the
        // intent's data is cleared.
        startServiceCompat(
            newIntent<PdfConvertService>(
                "index" to PdfConvertService.Action.SPLIT_PDF.ordinal,
                "item" to status.path()
            ).setData(null)
        )
    }
}
