package com.dorderio.app.network.ws;

import org.jetbrains.annotations.NotNull;

/**
 * A listener for incoming WebSocket messages.
 */
public interface WebSocketMessageListener {
    /**
     * Receives the body of each incoming message; the annotation requires a non-null string.
     */
    void onMessage(@NotNull String data);
}
