/*
 * Builds a socket from the pinger's shared builder, attaches open and message listeners bound to
 * the given scope, stores it as the pinger's current socket, and then connects it.
 */
package com.dorderio.app.network.ws

import com.dorderio.core.util.logDebug
import kotlinx.coroutines.CoroutineScope

internal suspend fun openWsSocketCoroutine(scope: CoroutineScope, onOpen: suspend () -> Unit): WsSocket? {

    logDebug("PendingDesignWsPinger openWsSocket")

    val socket = PendingDesignWsPinger.socketBuilder.build()
    // Both listeners are attached before connect() is called.
    PendingDesignWsPinger.setOnOpenListener(socket, scope, onOpen)
    PendingDesignWsPinger.setMessageListener(socket, scope)

    PendingDesignWsPinger.socket = socket
    // Returns whatever connect() yields, or null when the builder produced no socket.
    return socket?.connect()
}
