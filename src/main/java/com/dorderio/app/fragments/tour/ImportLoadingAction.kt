/*
 * Turns on the entry point's loading indicator only for imports; the activity is only the receiver
 * and is never read.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.core.activity.ToolbarActivity

class ImportLoadingAction(private val isImport: Boolean, private val entryPoint: PdfEditingEntryPoint) : (ToolbarActivity) -> Unit {

  fun ToolbarActivity.showImportLoading() {
    if (isImport)
      entryPoint.showLoading(true)
  }

  override fun invoke(activity: ToolbarActivity) = activity.showImportLoading()
}
