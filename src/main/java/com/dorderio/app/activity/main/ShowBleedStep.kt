/*
 * Shows the BLEED print step unless an image quality check is awaited when it runs.
 */
package com.dorderio.app.activity.main

internal class ShowBleedStep(
    private val activity: DesignEditorActivity
) : () -> Unit {

    override fun invoke() {
        if (!activity.awaitingImageQuality) {
            activity.showPrintStep(DesignEditorActivity.PrintStep.BLEED, false)
        }
    }
}
