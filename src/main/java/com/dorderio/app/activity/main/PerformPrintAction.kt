/*
 * Retry callback that reruns the saved PRINT action on the activity, passing false.
 */
package com.dorderio.app.activity.main

internal class PerformPrintAction(
    private val activity: DesignEditorActivity
) : () -> Unit {

    override fun invoke() {
        activity.performSavedAction(DesignEditorActivity.ActionOnSave.PRINT, false)
    }
}
