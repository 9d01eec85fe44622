/*
 * Reports any failure of the editor's current-page query under the editor_error key.
 */
package com.dorderio.app.activity.main

internal class CurrentPageError(private val activity: DesignEditorActivity) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        activity.reportError("editor_error", error, null)
    }
}
