/*
 * Tap-target callback that opens the animation screen when the highlighted target is clicked and
 * ignores every other tap outcome.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.TapTargetAction

internal class EditorActivityShowcaseAnimation(private val activity: EditorActivity) : (TapTargetAction) -> Unit {

    override fun invoke(action: TapTargetAction) {
        if (action == TapTargetAction.CLICK)
            activity.openAnimation()
    }

}
