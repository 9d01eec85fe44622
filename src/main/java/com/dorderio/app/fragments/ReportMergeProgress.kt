/*
 * Reports merge progress as each input file is read, sharing one counter across calls so the
 * percentage grows with every file.
 */
package com.dorderio.app.fragments

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class ReportMergeProgress(
    private val files: ConvertFiles,
    private val uri: Uri,
    private val readProgress: Ref.IntRef,
    private val uris: List<Uri>
) : (FragmentActivity, String) -> Unit {
    override fun invoke(activity: FragmentActivity, name: String) {
        // The shared counter is incremented before use and the division is integer, so with 3 uris
        // the calls give 33, 66, then 100.
        files.showMessage(FileDownloadData(
            "cmdPdfMergeProgress",
            uri.toString(),
            0,
            ++readProgress.element * 100 / uris.size,
            false,
            false,
            getFormattedString(R.string.trying_to_read_s, name) + "\n" + PdfConvertService.Action.MERGE_PDF.title
        ), forceUpdate = true)
    }
}
