/*
 * Hides the editor top bar only while the activity reports pending work; otherwise its visibility
 * is left as it is. The cached view must be a RelativeLayout or the cast throws.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.widget.RelativeLayout
import com.dorderio.app.ViewIds

internal class PrintFlowHideTopBar(
    private val activity: DesignEditorActivity
) : Function0<Unit> {
    override operator fun invoke() {
        if (activity.hasPendingWork())
            (activity.findCachedViewById(ViewIds.rlEditorTopBar) as RelativeLayout).visibility = View.GONE
    }
}
