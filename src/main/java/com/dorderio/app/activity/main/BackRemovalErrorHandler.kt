/*
 * Forwards any thrown error to the activity's handleError under the editor_error key, with null
 * extra data.
 */
package com.dorderio.app.activity.main

internal class BackRemovalErrorHandler(
    private val activity: DesignEditorActivity
) : Function1<Throwable, Unit> {
    override operator fun invoke(e: Throwable) {
        activity.handleError("editor_error", e, null)
    }
}
