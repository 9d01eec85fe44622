/*
 * Dialog callback that downloads the export options' pages at a predefined size and then finishes
 * the hosting activity.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface
import com.dorderio.app.network.DownloadProjectService

class DownloadAndFinishAction(
    private val predefinedSize: DownloadProjectService.PredefinedSize,
    private val options: ExportOptions,
    private val firstSelectedPageIndex: Int
) : (
    DialogInterface
) -> Unit {
    private fun downloadAndFinish(it: DialogInterface) {
        // The stored page index counts from zero and one is added before the call, so an index of
        // 0 is passed as 1.
        predefinedSize.download(options.activity, options.pages, firstSelectedPageIndex + 1)
        options.activity?.finish()
    }

    override fun invoke(dialog: DialogInterface) =
        downloadAndFinish(dialog)
}
