package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Page
import com.dorderio.wattpadcovers.R

/**
 * Offers to restore the [version] of [page] that was stored on the device ([RestoreHistoryRestore]) or to
 * discard it ([RestoreHistoryDiscard]); without a stored file the page is only selected.
 */
internal class RestoreHistoryVersion(private val page: Page, private val version: Int, private val editor: DesignEditorActivity) : (DesignEditorActivity) -> Unit {
    override fun invoke(activity: DesignEditorActivity) {
        val file = page.storedVersionFile()
        if (!file.exists()) return activity.togglePageSelection(page, true)
        val svg = file.readText()
        AlertDialog.Builder(activity)
            .setMessage(R.string.restore_stored_version)
            .setPositiveButton(R.string.restore) { dialog, _ -> RestoreHistoryRestore(version, editor, activity, svg, page)(dialog) }
            .setNegativeButton(R.string.discard) { dialog, _ -> RestoreHistoryDiscard(version, editor, page)(dialog) }
            .setCancelable(false)
            .show()
    }
}
