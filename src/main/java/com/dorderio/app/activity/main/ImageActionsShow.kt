/*
 * Runs on the UI thread and passes a recomputed image action list straight to the activity's
 * action display.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import kotlin.jvm.internal.Lambda

internal class ImageActionsShow(private val elementActions: List<ElementAction>) : Lambda<Unit>(1), Function1<DesignEditorActivity, Unit> {
    override fun invoke(activity: DesignEditorActivity) = activity.showElementActions(elementActions)
}
