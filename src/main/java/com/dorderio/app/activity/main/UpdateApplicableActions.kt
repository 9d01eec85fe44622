package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement

/** Shows the actions that apply to this element again, now that it changed (its image or background). */
fun EditorElement.updateApplicableActions(activity: DesignEditorActivity) {
    activity.showElementActions(EditorActivity.elementActionsFor(1, activity, listOf(this), true))
}
