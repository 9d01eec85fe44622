/*
 * Predicate that accepts an element action whose type is either Group or Layers and rejects all
 * others.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType

object GroupOrLayersActionFilter : (ElementAction) -> Boolean {
    override fun invoke(action: ElementAction) =
        action.type == ElementActionType.Group || action.type == ElementActionType.Layers
}
