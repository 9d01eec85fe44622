/*
 * Closes the pinger socket only when TemplateAutomation reports no pending requests; otherwise the
 * socket stays open.
 */
package com.dorderio.app.network.ws

import com.dorderio.app.utilities.TemplateAutomation

internal suspend fun removePendingDesignRequestCheck() {
    if (TemplateAutomation.getPendingRequests().isEmpty())
        PendingDesignWsPinger.closeSocket()
}
