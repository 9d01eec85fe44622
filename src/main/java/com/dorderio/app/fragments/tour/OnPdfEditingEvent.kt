/*
 * Handles a PDF editing event once setup reports whether it finished. It routes the event's file
 * to the conversion service, the in-app PDF viewer or the editor. The entry point supplies the
 * format, source label, folder, upload flag and the host activity or fragment. When a branch's
 * host is null, that branch does nothing.
 */
package com.dorderio.app.fragments.tour

import android.net.Uri
import com.dorderio.app.model.Event
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.editPdf
import com.dorderio.app.utilities.importPdf
import com.dorderio.app.utilities.isPdfEnabled
import com.dorderio.app.utilities.openPdf
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startActivitySafely

internal class OnPdfEditingEvent(
    private val event: Event,
    private val point: PdfEditingEntryPoint) : (Boolean) -> Unit
{
    override fun invoke(initialized: Boolean) {
        // The cast throws if the event's data is not a non-null Uri, so callers must put the file
        // Uri there.
        val uri = event.data as Uri

        // A chosen format takes precedence over setup state: the file open is logged, and the file
        // goes to the conversion service with the format's ordinal and the target folder.
        if (point.format != null) {
            Analytics.track(
                "Open file",
                mapOf(
                    "via" to point.via,
                    "extension" to point.format!!.toString()
                )
            )

            point.activity?.run {
                startActivitySafely(
                    newIntent<ConvertToPdfService>(
                        "index" to point.format!!.ordinal,
                        "argFolderId" to point.folderId
                    ).setData(uri)
                )
            }
        } else if (initialized && isPdfEnabled()) {
            point.fragment?.let { fragment ->
                fragment.requireContext().openPdf(uri, point.via, point.isUpload) { LogOpenDocumentAction(point)(fragment, "pdf") }
            }
        } else if (!point.isUpload && initialized && isPdfEnabled()) {
            point.activity?.importPdf(uri, point.via, point.folderId)
        } else {
            // Fallback when setup has not finished or isPdfEnabled() is false.
            point.activity?.editPdf(uri, point.via, folderId = point.folderId)
        }
    }
}
