/*
 * Resolves the pending action after a stale shopping cart is cleared. A null or empty event value
 * means exit the editor when the flag is true, or else save.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event

internal class ResolveEventAction(
    private val event: Event,
    private val activity: DesignEditorActivity
) : () -> Unit {
    override fun invoke() {
        val actionOnSave = event.value

        if (actionOnSave.isNullOrEmpty()) {
            if (event.flag == true)
                activity.exitEditor(false)
            else
                activity.save("after clearing stale shopping cart because user has already licensed all content", false)
        } else {
            // The value must exactly name an ActionOnSave constant; valueOf throws
            // IllegalArgumentException for any other string.
            activity.performActionOnSave(DesignEditorActivity.ActionOnSave.valueOf(event.value!!), false)
        }
    }
}
