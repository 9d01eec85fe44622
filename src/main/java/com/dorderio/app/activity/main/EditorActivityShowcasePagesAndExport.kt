/*
 * Tap-target callback for the pages showcase. A click opens the pages screen and hands it a
 * callback that can chain on to the export showcase.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.TapTargetAction

internal class EditorActivityShowcasePagesAndExport(private val activity: EditorActivity) : (TapTargetAction) -> Unit {

    override fun invoke(pagesShowcaseAction: TapTargetAction) {
        if (pagesShowcaseAction == TapTargetAction.CLICK)
            activity.openPages(EditorActivityShowcasePagesAndExportInner(activity))
    }

}
