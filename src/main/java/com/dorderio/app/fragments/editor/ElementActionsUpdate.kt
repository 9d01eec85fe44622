/*
 * Sends a cmdShowElementActions event aimed at the item's linked transition, then runs the
 * optional callback whether or not the event was sent.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.Event
import com.dorderio.app.model.VideoPart
import com.dorderio.core.util.hasActiveView

class ElementActionsUpdate(
    private val userAction: Boolean,
    private val fromOnResume: Boolean,
    private val parts: VideoParts,
    private val item: VideoPart?,
    private val actions: List<ElementAction>,
    private val callback: (suspend () -> Unit)?
) {

    suspend fun update() {
        // User actions always send; otherwise calls from onResume are skipped, and the view must
        // be active and resumed.
        if (userAction || (!fromOnResume && parts.hasActiveView && parts.isResumed)) {
            // The target is -1 when item is null or no index comes back.
            val actionsTarget = item?.indexOfLinkedTransition(
                parts.project,
                VideoPart.TransitionLinking.NEAREST_PREFERRING_NEXT,
                parts.positionOffset + parts.currentPosition
            ) ?: -1
            Event("cmdShowElementActions", position = actionsTarget, data = actions, mediaPlayerPlay = userAction).send()
        }

        callback?.invoke()
    }
}
