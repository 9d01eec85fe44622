/*
 * Posts a cmdExecuteElementAction event that asks the editor to run the ReplaceImage element
 * action.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.Event

internal object ReplaceImageAction : () -> Unit {
    override fun invoke() {
        Event("cmdExecuteElementAction", ElementActionType.ReplaceImage).send(0L)
    }
}
