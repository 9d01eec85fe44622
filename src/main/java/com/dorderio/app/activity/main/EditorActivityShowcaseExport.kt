/*
 * Tap-target callback for the export showcase that runs the supplied action only on a click and
 * ignores other outcomes.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.TapTargetAction

internal class EditorActivityShowcaseExport(private val andDo: () -> Unit) : (TapTargetAction) -> Unit {

    override fun invoke(exportShowcaseAction: TapTargetAction) {
        if (exportShowcaseAction == TapTargetAction.CLICK)
            andDo()
    }

}
