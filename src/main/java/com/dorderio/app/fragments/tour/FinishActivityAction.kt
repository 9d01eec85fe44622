/*
 * Wraps finishing the given toolbar activity as a no-argument callback.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.core.activity.ToolbarActivity

internal class FinishActivityAction(private val activity: ToolbarActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
