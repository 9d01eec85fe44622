/*
 * Tap-target callback that calls the activity's orderPrint only when the highlighted target is
 * clicked.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.TapTargetAction

internal class EditorActivityShowcaseOrderPrint(private val activity: EditorActivity) : (TapTargetAction) -> Unit {

    override fun invoke(action: TapTargetAction) {
        if (action == TapTargetAction.CLICK)
            activity.orderPrint()
    }

}
