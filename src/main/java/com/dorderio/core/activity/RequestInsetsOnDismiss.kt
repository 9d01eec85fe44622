/*
 * Asks the activity's anchor view, if there is one, to reapply window insets.
 */
package com.dorderio.core.activity

class RequestInsetsOnDismiss(private val activity: ToolbarActivity) : () -> Unit {
    override fun invoke() {
        requestInsets()
    }

    fun requestInsets() {
        activity.anchorView()?.requestApplyInsets()
    }
}
