/*
 * Marks a reload as requested before reloading the editor with a reason and true.
 */
package com.dorderio.app.activity.main

internal class RefetchProjectAfterRemoval(
    private val activity: DesignEditorActivity
) : () -> Unit {

    override fun invoke() {
        activity.reloadRequested = true
        activity.reloadEditor("after project.design.removed and refetching project", true)
    }
}
