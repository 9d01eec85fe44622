package com.dorderio.app.activity.main

/**
 * Editor query failures are reported as editor_error with no extra data.
 */
internal class CurrentPageError(private val activity: DesignEditorActivity) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        activity.reportError("editor_error", p1, null)
    }
}
