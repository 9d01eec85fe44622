/*
 * Matches only the element action of type Layers. The layers screen passes it to selectAction to
 * mark that action as selected.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType

internal object EditorActivityShowLayersFilter : (ElementAction) -> Boolean {
    override fun invoke(action: ElementAction) = action.type == ElementActionType.Layers
}
