/*
 * Bundles a context, a force flag and an open callback so that one subscription refreshes pending
 * requests and then subscribes.
 */
package com.dorderio.app.network.ws

import android.content.Context
import com.dorderio.app.utilities.TemplateAutomation

class PendingDesignWsPingerSubscription(
    private val listener: Context,
    private val force: Boolean,
    private val onOpen: (suspend () -> Unit)?
) {

    suspend fun subscribe() {
        // This call finishes before the subscribe call starts, so the pending list is refreshed
        // before subscribing.
        TemplateAutomation.refreshPendingRequests(listener)
        PendingDesignWsPinger.subscribeSuspending(listener, force, onOpen)
    }
}
