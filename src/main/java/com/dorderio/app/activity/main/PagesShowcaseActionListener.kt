package com.dorderio.app.activity.main

import com.dorderio.core.util.TapTargetAction
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Clicks the given button when the pages showcase tap target is clicked.
 */
class PagesShowcaseActionListener(val cta: FloatingActionButton) : (TapTargetAction) -> Unit {
    override fun invoke(pagesShowcaseAction: TapTargetAction) {
        // Other tap target actions are ignored; only a click on the target forwards.
        if (pagesShowcaseAction == TapTargetAction.CLICK) {
            // callOnClick runs the button's listener directly, without press feedback.
            cta.callOnClick()
        }
    }
}
