/*
 * Predicate that is true for element actions whose type appears in the given list.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType

class RemoveActionTypeFilter(private val removeActionTypes: List<ElementActionType>) : (ElementAction) -> Boolean {
    override fun invoke(it: ElementAction) = removeActionTypes.contains(it.type)
}
