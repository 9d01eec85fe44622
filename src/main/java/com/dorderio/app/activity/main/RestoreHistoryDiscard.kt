/*
 * Discards a stored history version by logging it, toggling the page selection, deleting the
 * page's stored version file and removing the preference that records its latest stored version.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.model.Page
import com.dorderio.app.utilities.usagePrefs
import com.dorderio.core.base.removeKey
import com.dorderio.core.util.Logger

internal class RestoreHistoryDiscard(private val version: Int, private val editor: DesignEditorActivity, private val page: Page) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        Logger.logWarning("User requested to discard version $version")
        editor.togglePageSelection(page, true)
        page.storedVersionFile().delete()
        usagePrefs.removeKey("prefsKeyLatestVersionStoredForId_" + page.storageId())
    }
}
