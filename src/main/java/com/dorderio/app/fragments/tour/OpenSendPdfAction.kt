/*
 * Opens SendPdfActivity for the status's project, or shows a support dialog when no project id
 * exists.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.activity.SendPdfActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.utilities.showSupportDialog
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.newIntent

class OpenSendPdfAction(
  private val status: FileDownloadData,
  private val event: Event
) : (ToolbarActivity) -> Unit {
  fun ToolbarActivity.openSendPdf() {
    // When projectId is null, the fallback passes attachLogs = true and a PutFailureReasonAction
    // built from the same status and event as the dialog's append callback.
    status.projectId?.let { projectId ->
      startActivity(
        newIntent<SendPdfActivity>(
          "argProjectId" to projectId
        )
      )
    } ?: showSupportDialog(attachLogs = true, append = PutFailureReasonAction(status, event))
  }

  override fun invoke(activity: ToolbarActivity) = activity.openSendPdf()
}
