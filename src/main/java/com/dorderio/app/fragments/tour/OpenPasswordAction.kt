/*
 * Starts PdfPasswordActivity with the status item and the ordinal of its action under "index".
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.activity.PdfPasswordActivity
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.newIntent

class OpenPasswordAction(private val status: FileDownloadData) : (ToolbarActivity) -> Unit {
  /**
   * status.action must be set before this runs, because the !! throws when it is null.
   */
  fun ToolbarActivity.openPasswordActivity() {
    startActivity(
      newIntent<PdfPasswordActivity>(
        "item" to status.item,
        "index" to status.action!!.ordinal
      )
    )
  }

  override fun invoke(activity: ToolbarActivity) = activity.openPasswordActivity()
}
