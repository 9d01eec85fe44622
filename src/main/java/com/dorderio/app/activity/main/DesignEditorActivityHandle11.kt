/*
 * Deferred callback that redirects to the given target as a deep link. It passes the id, the
 * action and the event's data.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import com.dorderio.app.utilities.RedirectTarget

internal class DesignEditorActivityHandle11(
    private val target: RedirectTarget,
    private val activity: DesignEditorActivity,
    private val id: String,
    private val action: String,
    private val event: Event
) : () -> Unit {
    override fun invoke() {
        target.redirect(activity, id, action, fromDeepLink = true, data = event.data)
    }
}
