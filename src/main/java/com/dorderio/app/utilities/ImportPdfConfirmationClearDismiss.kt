/*
 * Callable bound to a ToolbarActivity that removes the dismiss listener from the activity's
 * current dialog.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity

internal class ImportPdfConfirmationClearDismiss(private val activity: ToolbarActivity) : () -> Unit {

    override fun invoke() {
        clearDismissListener()
    }
    fun clearDismissListener() {
        // When the activity has no dialog, nothing is done.
        activity.dialog?.setOnDismissListener(null)
    }
}
