/*
 * Opens the first path once an initialization result arrives. PDFs go to openPdf only if
 * initialization succeeded and pdfToolsAvailable holds; everything else goes to openFile.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Event
import com.dorderio.core.activity.ToolbarActivity
import java.io.File

internal class HandleFileEventOpen(
  private val openPaths: List<String>,
  private val event: Event,
  private val activity: ToolbarActivity
) : (Boolean) -> Unit {
  override fun invoke(initialized: Boolean) {
    // first() throws if openPaths is empty.
    val file = File(openPaths.first())
    val isPdf = mimeTypeFromExtension(file.extension) == "application/pdf"

    if (isPdf && initialized && pdfToolsAvailable()) {
      openPdf(activity, File(openPaths.first()), "converted_file", convertToProject = false)
    } else {
      // Non-PDFs open externally. A PDF that lands here keeps openExternally false.
      openFile(activity, file, openExternally = !isPdf)
    }
  }
}
