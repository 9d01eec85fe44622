/*
 * Filter predicate that keeps only element actions of type RemoveBackground. Items that are not
 * ElementAction make the cast throw.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType

internal object DesignEditorActivityGetApplicableActionsForElements221 : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        val action = p1 as ElementAction
        return action.type == ElementActionType.RemoveBackground
    }
}
