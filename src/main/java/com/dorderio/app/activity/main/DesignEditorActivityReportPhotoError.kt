/*
 * Reports a failed photo update through handleError. It first resets exit confirmation and the
 * toolbar buttons when its upload id was removed.
 */
package com.dorderio.app.activity.main

class DesignEditorActivityReportPhotoError(
    private val removed: Boolean,
    private val t: Throwable
) : (DesignEditorActivity) -> Unit {
    override fun invoke(activity: DesignEditorActivity) {
        if (removed) {
            activity.confirmExit(false)
            activity.updateToolbarButtons()
        }
        activity.handleError("editor_error", t, null)
    }
}
