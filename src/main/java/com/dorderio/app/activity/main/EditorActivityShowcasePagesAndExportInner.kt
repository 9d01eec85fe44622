/*
 * Moves on to the next showcase only if the export showcase has not been shown yet.
 */
package com.dorderio.app.activity.main

internal class EditorActivityShowcasePagesAndExportInner(private val activity: EditorActivity) : () -> Unit {

    override fun invoke() {
        if (!activity.hasShownExportShowcase())
            activity.showNextShowcase()
    }
}
