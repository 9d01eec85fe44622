/*
 * Starts PdfImportActivity with the status item under "item".
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.activity.PdfImportActivity
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.newIntent

class StartPdfImportAction(private val status: FileDownloadData) : (ToolbarActivity) -> Unit {
  /**
   * This reads no action from the status, so it works when status.action is null, unlike
   * OpenPasswordAction.
   */
  fun ToolbarActivity.startPdfImport() {
    startActivity(
      newIntent<PdfImportActivity>(
        "item" to status.item
      )
    )
  }

  override fun invoke(activity: ToolbarActivity) = activity.startPdfImport()
}
