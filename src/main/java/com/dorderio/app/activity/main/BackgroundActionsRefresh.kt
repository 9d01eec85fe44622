/*
 * Recomputes the actions for a background element asynchronously and posts them to the UI thread
 * only when background removal availability has changed or no actions are shown yet. The activity
 * is read through the context's weak reference, and the work ends early if the activity is gone
 * before the element update or before the action list is built.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType
import kotlin.jvm.internal.Lambda
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread

internal class BackgroundActionsRefresh(private val backgroundElement: EditorElement) : Lambda<Unit>(1), Function1<AsyncContext<DesignEditorActivity>, Unit> {
    override fun invoke(asyncContext: AsyncContext<DesignEditorActivity>) {
        fun hasBackgroundRemovalAction(actions: List<ElementAction>?) =
            actions?.any { it.type == ElementActionType.RemoveBackground } ?: false

        backgroundElement.updateApplicableActions(asyncContext.weakRef.get() ?: return)

        // The refresh ends here if no action list comes back. A null current list always forces
        // the new list to be shown.
        val newActionList = EditorActivity.elementActionsFor(3, asyncContext.weakRef.get() ?: return, null, false) ?: return
        val currentActions = asyncContext.weakRef.get()?.elementActions

        // Refresh the shown actions unless background removal availability is unchanged
        if (currentActions == null || hasBackgroundRemovalAction(currentActions) != hasBackgroundRemovalAction(newActionList))
            asyncContext.uiThread(BackgroundActionsShow(newActionList))
    }
}
