/*
 * Predicate that accepts an element action only when its type is Group, rejecting every other
 * type.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType

object GroupActionFilter : (ElementAction) -> Boolean {
    override fun invoke(action: ElementAction) =
        action.type == ElementActionType.Group
}
