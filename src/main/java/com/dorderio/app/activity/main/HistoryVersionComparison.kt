/*
 * Parses the reply text as the editor's current history version and stores it on the activity. It
 * then decides whether to offer restoring the version saved in prefs for the current page. Pages
 * whose ID is in colorNames are left alone. A stored version at least one below the new one offers
 * RestoreHistoryVersion; otherwise the page is selected. A reply that is not a non-negative
 * integer is only logged as a warning.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.prefs
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.logException
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.runWithActivity
import com.dorderio.core.util.toIntegerOrNull

class HistoryVersionComparison(private val activity: DesignEditorActivity) : (String) -> Unit {
  override fun invoke(result: String) {
    (result.trim().toIntegerOrNull())?.takeIf { it > -1 }?.let { newStoredHistoryVersion ->
      activity.currentHistoryVersion = newStoredHistoryVersion

      val page = activity.project?.pages?.getOrNull(activity.currentPage - 1)

      if (page == null || page.id !in activity.colorNames) {
        // A missing prefs entry, or a null page, gives -1.
        val latestStoredVersionForCurrentPage = page?.let { prefs.getInt("prefsKeyLatestVersionStoredForId_" + it.id, -1) } ?: -1

        if (latestStoredVersionForCurrentPage > -1)
          logDebug("Found stored version $latestStoredVersionForCurrentPage")

        if (page == null) {
          logException(Exception("Unable to restore version for project ${activity.project} (ID ${activity.projectId} and ${activity.project?.pages?.size ?: 0} pages) and page ${activity.currentPage}, current page ID not found"))
        } else if (latestStoredVersionForCurrentPage + 1 >= newStoredHistoryVersion) {
          logDebug("Offering to restore version $latestStoredVersionForCurrentPage, could be newer than current $newStoredHistoryVersion")

          runWithActivity(activity, RestoreHistoryVersion(page, latestStoredVersionForCurrentPage, activity))
        } else {
          activity.togglePageSelection(page, true)
        }
      }
    } ?: run {
      logWarning("Invalid current history version result: $result")
    }
  }
}
