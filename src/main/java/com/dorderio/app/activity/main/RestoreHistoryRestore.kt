/*
 * Restores a stored history version by incrementing the editor's history counter, sending the SVG
 * to the web view's history restore call, and saving the new counter under the page's preference
 * key.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.model.Page
import com.dorderio.app.utilities.usagePrefs
import com.dorderio.core.base.setInt
import com.dorderio.core.util.Logger

internal class RestoreHistoryRestore(private val version: Int, private val editor: DesignEditorActivity, private val activity: DesignEditorActivity, private val svg: String, private val page: Page) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        Logger.logInfo("Restoring version $version")
        editor.currentHistoryVersion++
        activity.editorWebView?.designCall("history", "restore", "\"" + svg + '"')
        // This write happens even when the web view is null.
        usagePrefs.setInt("prefsKeyLatestVersionStoredForId_" + page.storageId(), editor.currentHistoryVersion)
    }
}
