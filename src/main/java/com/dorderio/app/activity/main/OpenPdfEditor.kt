/*
 * Opens a PDF editor from the settings activity with the "downgrade" argument, checking
 * App.PDF_EDITOR first and then two fixed package names in order.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.openApp
import kotlinx.coroutines.CoroutineScope

class OpenPdfEditor(private val activity: SettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When none of the checks match, openApp is still called with App.PDF_EDITOR, the same
        // target as the first branch.
        when {
            App.PDF_EDITOR.isInstalled(activity) -> activity.openApp(App.PDF_EDITOR, "downgrade")
            App.isPackageInstalled("com.dorderio.pdfeditor", activity) -> activity.openApp("com.dorderio.pdfeditor", "downgrade")
            App.isPackageInstalled("com.dorderio.pdf", activity) -> activity.openApp("com.dorderio.pdf", "downgrade")
            else -> activity.openApp(App.PDF_EDITOR, "downgrade")
        }
    }
}
