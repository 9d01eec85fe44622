/*
 * Deferred action that asks the activity to run the PRINT save action, with false as the second
 * argument.
 */
package com.dorderio.app.activity.main

internal class PrintFlowSaveAction(
    private val activity: DesignEditorActivity
) : Function0<Unit> {
    override operator fun invoke() {
        activity.performActionOnSave(DesignEditorActivity.ActionOnSave.PRINT, false)
    }
}
