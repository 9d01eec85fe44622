/*
 * Wraps the activity's finishConversion as a no-argument callback.
 */
package com.dorderio.app

class FinishAction(
    private val activity: FileConversionActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finishConversion()
    }
}
