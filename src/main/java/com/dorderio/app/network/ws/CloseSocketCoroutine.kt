/*
 * Disconnects the pinger's shared socket if one exists, then clears the reference so a later open
 * starts fresh.
 */
package com.dorderio.app.network.ws

import com.dorderio.core.util.logDebug

internal suspend fun closeSocketCoroutine() {
    logDebug("PendingDesignWsPinger closeSocket")

    PendingDesignWsPinger.socket?.disconnect()
    PendingDesignWsPinger.socket = null
}
