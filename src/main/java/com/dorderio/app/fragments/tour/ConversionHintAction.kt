/*
 * Picks an upgrade-prompt title from the download status's action and the three mode flags, then
 * shows it on whichever ToolbarActivity invokes this.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.utilities.isCustomizationTrial
import com.dorderio.app.utilities.showTrialUpgrade
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.core.activity.ToolbarActivity

class ConversionHintAction(
  private val status: FileDownloadData,
  private val isImport: Boolean,
  private val isConversion: Boolean,
  private val isExport: Boolean
) : (ToolbarActivity) -> Unit {
  fun ToolbarActivity.showFasterConversionHint() {
    // The trial check comes before everything else, so in a trial the status and flags never
    // change the prompt.
    if (isCustomizationTrial)
      showTrialUpgrade("Download in preview")
    else {
      val title = if (status.action == FileAction.UPGRADE_PROCESSING)
        when {
          isImport -> "Import faster"
          else -> "Convert faster"
        }
      else when {
        // isImport is checked first, so a status that is both import and conversion gets the
        // import title.
        isImport -> "Import bigger PDF"
        isConversion || isExport -> "Convert bigger file"
        else -> "Download PDF"
      }

      showUpgrade(title)
    }
  }

  override fun invoke(activity: ToolbarActivity) = activity.showFasterConversionHint()
}
