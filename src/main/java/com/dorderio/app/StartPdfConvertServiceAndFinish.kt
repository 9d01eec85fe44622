/*
 * Starts PdfConvertService for a file with the chosen action, then finishes the conversion
 * activity.
 */
package com.dorderio.app

import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceIntent
import java.io.File

class StartPdfConvertServiceAndFinish(
    private val fileConversionActivity: FileConversionActivity,
    private val action: PdfConvertService.Action,
    private val file: File
) : () -> Unit {
    override fun invoke() {
        fileConversionActivity.startServiceIntent(
            fileConversionActivity.newIntent<PdfConvertService>(
                "index" to action.ordinal,
                "item" to file.path
            ).setData(null)
        )
        // Finish is called only after the start request has been issued through the same activity,
        // which is still alive at that point.
        fileConversionActivity.finish()
    }
}
