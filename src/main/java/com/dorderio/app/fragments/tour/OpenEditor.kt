/*
 * When invoked with a toolbar activity, this action launches the design editor for the PDF project
 * named by the download data, passing its project id and a PDF flag.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.activity.DrawerActivity
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.newIntent

class OpenEditor(
    private val point: PdfEditingEntryPoint,
    private val status: FileDownloadData,
) : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) = activity.openEditor()

    /** Clears the status, destroys any open editor and opens this PDF project in the design editor. */
    private fun ToolbarActivity.openEditor() {
        point.updateStatus(null, null)

        Event("cmdDestroyEditor").send()

        val i = newIntent<DesignEditorActivity>(
            "argProjectId" to status.projectId(),
            "argProjectIsPdf" to true,
        )

        // Drawer activities send the editor's result to their drawer callback, and other toolbar
        // activities get a new ActivityResultCb that wraps them.
        if (this is DrawerActivity)
            startForResult(i, drawerResultCallback)
        else
            startForResult(i, ActivityResultCb(this))
    }
}
