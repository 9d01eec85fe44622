/*
 * Turns a click into a call to showExportBottomSheetClick, keeping every argument that call needs
 * as constructor properties and passing the clicked view last. The two BooleanRef holders are
 * shared by reference, so flag changes made during one click are seen by later clicks.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.widget.TextView
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.utilities.App
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class ExportSheetClickListener(
    val isCancelled: Ref.BooleanRef,
    val appContext: App,
    val editorActivity: DesignEditorActivity,
    val appForExport: App,
    val isDownloading: Ref.BooleanRef,
    val downloadListener: DownloadProjectService.PredefinedSize,
    val exportFormat: Int,
    val bottomSheet: BottomSheetDialog,
    val exportLabel: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        showExportBottomSheetClick(
            isCancelled, appContext, editorActivity, appForExport, isDownloading,
            downloadListener, exportFormat, bottomSheet, exportLabel, v
        )
    }
}
