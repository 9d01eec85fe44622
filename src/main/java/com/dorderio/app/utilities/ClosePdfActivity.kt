/*
 * Function object that closes the given activity when invoked with no arguments.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity

internal class ClosePdfActivity(val activity: ToolbarActivity) : () -> Unit {
    override fun invoke() {
        activity.close()
    }
}
