/*
 * Starts PdfConvertService for a file with the chosen action, using the activity passed in at call
 * time rather than a held one.
 */
package com.dorderio.app

import android.app.Activity
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceIntent
import java.io.File

class StartPdfConvertService(
    private val action: PdfConvertService.Action,
    private val file: File
) : (Activity) -> Unit {
    override fun invoke(ac: Activity) {
        // The action is sent as its enum ordinal, so reordering Action constants changes the index
        // the service receives.
        ac.startServiceIntent(
            ac.newIntent<PdfConvertService>(
                "index" to action.ordinal,
                "item" to file.path
            ).setData(null)
        )
    }
}
