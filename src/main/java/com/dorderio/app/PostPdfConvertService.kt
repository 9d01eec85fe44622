/*
 * Passes a StartPdfConvertService to Dorderio.runWhenReady, then calls finishOrGoToAppFrom right
 * away with viewing and true, without waiting for that service start to run.
 */
package com.dorderio.app

import com.dorderio.app.network.PdfConvertService
import java.io.File

class PostPdfConvertService(
    private val fileConversionActivity: FileConversionActivity,
    private val viewing: Boolean,
    private val action: PdfConvertService.Action,
    private val file: File
) : () -> Unit {
    override fun invoke() {
        Dorderio.runWhenReady(StartPdfConvertService(action, file))
        fileConversionActivity.finishOrGoToAppFrom(viewing, true)
    }
}
