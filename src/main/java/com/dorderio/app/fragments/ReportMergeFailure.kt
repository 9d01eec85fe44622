/*
 * Reports a failed PDF merge for a path to files, forcing the update.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

internal class ReportMergeFailure(private val files: ConvertFiles) : (String) -> Unit {
    override fun invoke(path: String) {
        // The second line reuses a TTF file hint, with TTF replaced by PDF.
        files.showMessage(FileDownloadData(
            "cmdPdfMergeFail",
            path,
            0,
            0,
            true,
            false,
            getFormattedString(R.string.failed_to_process_s, "PDF") + "\n" + getString2(R.string.please_select_a_ttf_file).replace("TTF", "PDF")
        ), forceUpdate = true)
    }
}
