/*
 * Tracks one analytics event per call, with the entry point's via value and the given extension as
 * properties.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.utilities.Analytics
import com.dorderio.core.fragment.ScreenFragment

class LogOpenDocumentAction(private val entryPoint: PdfEditingEntryPoint) : (ScreenFragment, String) -> Unit {
  /**
   * Import without conversion logs "Import PDF", import with conversion logs "Import file", and
   * anything else logs "Open file".
   */
  override fun invoke(screen: ScreenFragment, extension: String) = Analytics.track(
    (if (entryPoint.isImportMode) "Import" else "Open") + " " + (if (entryPoint.isImportMode && !entryPoint.isConversionMode) "PDF" else "file"),
    mapOf(
      "via" to entryPoint.via,
      "extension" to extension
    )
  )
}
