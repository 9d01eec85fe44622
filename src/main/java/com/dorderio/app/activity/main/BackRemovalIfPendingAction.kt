/*
 * Deferred action that starts single-image back removal in the activity for the id captured at
 * construction.
 */
package com.dorderio.app.activity.main

internal class BackRemovalIfPendingAction(
    private val activity: DesignEditorActivity,
    private val id: String
) : Function0<Unit> {
    override operator fun invoke() {
        DesignEditorActivity.startBackRemovalForSingleImage(activity, id)
    }
}
