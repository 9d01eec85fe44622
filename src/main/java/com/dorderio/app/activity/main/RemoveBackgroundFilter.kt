/*
 * Predicate that keeps only element actions of type RemoveBackground, for filtering an action
 * list.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType

internal object RemoveBackgroundFilter : Function1<ElementAction, Boolean> {
    override operator fun invoke(action: ElementAction) =
        action.type == ElementActionType.RemoveBackground
}
