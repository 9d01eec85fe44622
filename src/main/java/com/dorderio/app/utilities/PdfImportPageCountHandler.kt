/*
 * Reacts to a nullable page-count result: if the activity is alive, a non-null result schedules
 * the PDF import, and null hides progress and shows an error.
 */
package com.dorderio.app.utilities

import android.net.Uri
import com.dorderio.core.activity.ToolbarActivity

private class PdfImportPageCountHandler(
    private val activity: ToolbarActivity,
    private val onSchedule: () -> Unit,
    private val pathOrUrl: String,
    private val uri: Uri,
    private val pageCount: Int?,
    private val folderId: Long?
) : (Int?) -> Unit {
    override fun invoke(result: Int?) {
        if (activity.isAlive()) {
            if (result != null) {
                // Only whether result is null matters here; the pageCount given to the constructor
                // is what gets passed on.
                schedulePdfImport(
                    onSchedule,
                    activity,
                    pathOrUrl,
                    uri,
                    pageCount,
                    folderId
                )
            } else {
                activity.hideProgress()
                activity.showError()
            }
        }
    }
}
